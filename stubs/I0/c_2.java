// Stand-in for the ads SDK's OnInitializationCompleteListener.
package I0;

public interface c_2 {
    void onInitializationComplete(b_2 initializationStatus);
}

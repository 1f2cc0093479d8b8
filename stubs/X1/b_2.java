// Stand-in for the consent SDK's ConsentForm.
package X1;

public class b_2 {
    /** OnConsentFormDismissedListener */
    public interface a_2 {
        void onConsentFormDismissed(e_2 error);
    }
}

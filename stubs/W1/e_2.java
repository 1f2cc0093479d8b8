// Stand-in for the task library's completion listener (outside code, shortened name).
package W1;

public interface e_2 {
    void onComplete(j_2 task);
}

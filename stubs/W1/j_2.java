// Stand-in for the task library's Task: always a finished task with its success flag and result.
package W1;

public class j_2 {
    private final boolean m_success;
    private final Object m_result;

    public j_2(boolean success, Object result) {
        m_success = success;
        m_result = result;
    }

    /** isSuccessful */
    public boolean n() { return m_success; }

    /** getResult: a failed task has none to give */
    public Object j() {
        if (!m_success) throw new IllegalStateException("getResult on a failed task");
        return m_result;
    }

    /** addOnCompleteListener: the task is finished, so the listener is called at once. */
    public j_2 b(e_2 listener) {
        listener.onComplete(this);
        return this;
    }
}

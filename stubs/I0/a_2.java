// Stand-in for the ads SDK's AdapterStatus: the state of one adapter after initialising.
package I0;

public class a_2 {
    public enum a_3 { NOT_READY, READY }

    private final a_3 m_state;
    private final String m_description;

    public a_2(a_3 state, String description) {
        m_state = state;
        m_description = description;
    }

    public a_3 a() { return m_state; }
    public String getDescription() { return m_description; }
    /** latency */
    public int b() { return 0; }
}

// Stand-in for the ads SDK's LoadAdError: a code and a message that says why a load failed.
package C0;

public class m_2 {
    private final int m_code;
    private final String m_message;

    public m_2(int code, String message) {
        m_code = code;
        m_message = message;
    }

    /** getMessage */
    public String c() { return m_message; }

    @Override
    public String toString() { return "code " + m_code + ": " + m_message; }
}

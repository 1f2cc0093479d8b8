// Stand-in for the games library's Player: made from the signed-in account (id and name).
package w1;

public class m_2 {
    private final String m_id;
    private final String m_name;

    public m_2(String id, String name) {
        m_id = id;
        m_name = name;
    }

    /** getPlayerId */
    public String V0() { return m_id; }

    /** getDisplayName */
    public String n() { return m_name; }
}

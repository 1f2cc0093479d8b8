// Stand-in for the games library's Leaderboard: here named by its id.
package B1;

public class a_2 {
    private final String m_id;

    public a_2(String id) { m_id = id; }

    /** getLeaderboardId */
    public String h0() { return m_id; }

    /** getDisplayName */
    public String n() { return m_id; }
}

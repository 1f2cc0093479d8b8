// Stand-in for the games library's LeaderboardScore: one player's score.
package B1;

import w1.m_2;

public class e_2 {
    private final m_2 m_player;
    private final long m_score;

    public e_2(m_2 player, long score) {
        m_player = player;
        m_score = score;
    }

    /** getScoreHolder */
    public m_2 w() { return m_player; }

    /** getScoreHolderDisplayName */
    public String e0() { return m_player.n(); }

    /** getRawScore */
    public long v0() { return m_score; }
}

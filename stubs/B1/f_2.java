// Stand-in for the games library's LeaderboardScoreBuffer: one page of scores, and the entries
// of the same ranking that come after it, for loading the next page.
package B1;

import java.util.List;

public class f_2 extends k1.e_2<e_2> {
    private final List<e_2> m_following;

    public f_2(List<e_2> scores, List<e_2> following) {
        super(scores);
        m_following = following;
    }

    /** The entries after this page, in ranking order. */
    public List<e_2> following() { return m_following; }
}

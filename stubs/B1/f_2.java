// Stand-in for the games library's LeaderboardScoreBuffer.
package B1;

import java.util.List;

public class f_2 extends k1.e_2<e_2> {
    public f_2(List<e_2> scores) { super(scores); }
}

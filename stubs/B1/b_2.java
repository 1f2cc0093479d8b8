// Stand-in for the games library's LeaderboardBuffer.
package B1;

import java.util.List;

public class b_2 extends k1.e_2<a_2> {
    public b_2(List<a_2> leaderboards) { super(leaderboards); }
}

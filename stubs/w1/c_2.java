// Stand-in for the games library's GamesClient.
package w1;

import android.view.View;

public class c_2 {
    /** setViewForPopups: the stand-in shows no pop-ups */
    public void n(View view) {}
}

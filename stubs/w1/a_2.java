// Stand-in for the games library's AchievementsClient: steps and unlocks are kept in memory.
package w1;

import W1.j_2;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class a_2 {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final String LOG_TAG = "GamesStandIn";

    static final Map<String, Integer> s_steps = new HashMap<String, Integer>();
    static final Set<String> s_unlocked = new HashSet<String>();

    /** increment */
    public synchronized void j(String achievementId, int numSteps) {
        Integer steps = s_steps.get(achievementId);
        s_steps.put(achievementId, (steps == null ? 0 : steps) + numSteps);
        Log.i(LOG_TAG, "achievement " + achievementId + " steps = " + s_steps.get(achievementId));
    }

    /** unlock */
    public synchronized void l(String achievementId) {
        s_unlocked.add(achievementId);
        Log.i(LOG_TAG, "achievement " + achievementId + " unlocked");
    }

    /** getAchievementsIntent */
    public j_2 g() { return new j_2(true, new Intent(ACTION_SHOW_ACHIEVEMENTS)); }
}

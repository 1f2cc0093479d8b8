// Stand-in for the games library's AchievementsClient: each account's steps and unlocks are kept
// in memory.
package w1;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each account's achievement steps and unlocks in static memory and logs them, unlike the
 * games library, which sends them to Play Games services; steps here never cap or unlock an
 * achievement.
 */
public class a_2 {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final String LOG_TAG = "GamesStandIn";

    /** Steps and unlocked achievements, by account id. */
    static final Map<String, Map<String, Integer>> s_steps = new HashMap<String, Map<String, Integer>>();
    static final Map<String, Set<String>> s_unlocked = new HashMap<String, Set<String>>();

    private final GoogleSignInAccount m_account;

    a_2(GoogleSignInAccount account) { m_account = account; }

    /** increment */
    public void j(String achievementId, int numSteps) {
        synchronized (s_steps) {
            int steps = s_steps.computeIfAbsent(m_account.getId(), id -> new HashMap<String, Integer>())
                    .merge(achievementId, numSteps, Integer::sum);
            Log.i(LOG_TAG, "achievement " + achievementId + " steps = " + steps);
        }
    }

    /** unlock */
    public void l(String achievementId) {
        synchronized (s_unlocked) {
            s_unlocked.computeIfAbsent(m_account.getId(), id -> new HashSet<String>()).add(achievementId);
            Log.i(LOG_TAG, "achievement " + achievementId + " unlocked");
        }
    }

    /** getAchievementsIntent */
    public Task g() { return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)); }
}

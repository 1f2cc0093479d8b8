// Stand-in for the games library's LeaderboardsClient: the signed-in player's scores are kept in
// memory per leaderboard id, a higher score replacing a lower one. A leaderboard exists once it
// has a score; loading the scores of any other fails.
package w1;

import B1.e_2;
import B1.f_2;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class l_2 {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    static final Map<String, Map<String, e_2>> s_scores = new LinkedHashMap<String, Map<String, e_2>>();

    private final GoogleSignInAccount m_account;

    l_2(GoogleSignInAccount account) { m_account = account; }

    /** LeaderboardScores: the loaded page */
    public static class a_2 {
        private final f_2 m_scores;

        a_2(f_2 scores) { m_scores = scores; }

        public f_2 a() { return m_scores; }
    }

    /** submitScore */
    public void e(String leaderboardId, long score) {
        synchronized (s_scores) {
            Map<String, e_2> scores = s_scores.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<String, e_2>());
            e_2 kept = scores.get(m_account.getId());
            if (kept == null || kept.v0() < score) {
                scores.put(m_account.getId(), new e_2(new m_2(m_account.getId(), m_account.getDisplayName()), score));
            }
        }
    }

    /** submitScoreImmediate */
    public Task c(String leaderboardId, long score) {
        e(leaderboardId, score);
        return Tasks.forResult(null);
    }

    /** loadLeaderboardMetadata: the leaderboards that have scores */
    public Task b(boolean forceReload) {
        List<B1.a_2> leaderboards = new ArrayList<B1.a_2>();
        synchronized (s_scores) {
            for (String id : s_scores.keySet()) {
                leaderboards.add(new B1.a_2(id));
            }
        }
        return Tasks.forResult(new b_2(new B1.b_2(leaderboards)));
    }

    /** loadTopScores */
    public Task k(String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        List<e_2> ranking = ranking(leaderboardId);
        return ranking == null ? Tasks.forException(new IllegalArgumentException("No scores on " + leaderboardId)) : page(ranking, 0, maxResults);
    }

    /** loadPlayerCenteredScores: the ranking around the player, the player included; the top
     * page where the player has no score */
    public Task h(String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        List<e_2> ranking = ranking(leaderboardId);
        if (ranking == null) return Tasks.forException(new IllegalArgumentException("No scores on " + leaderboardId));
        int rank = -1;
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).w().V0().equals(m_account.getId())) rank = i;
        }
        int start = rank < 0 ? 0 : Math.max(0, Math.min(rank - maxResults / 2, ranking.size() - maxResults));
        return page(ranking, start, maxResults);
    }

    /** loadMoreScores: the entries that come after the given page */
    public Task f(f_2 buffer, int maxResults, int pageDirection) {
        return page(buffer.following(), 0, maxResults);
    }

    /** The leaderboard's kept scores, highest first; null for a leaderboard with no score. */
    private static List<e_2> ranking(String leaderboardId) {
        List<e_2> ranking = new ArrayList<e_2>();
        synchronized (s_scores) {
            Map<String, e_2> scores = s_scores.get(leaderboardId);
            if (scores == null) return null;
            ranking.addAll(scores.values());
        }
        Collections.sort(ranking, new Comparator<e_2>() {
            @Override
            public int compare(e_2 a, e_2 b) { return Long.compare(b.v0(), a.v0()); }
        });
        return ranking;
    }

    /** Up to maxResults entries of the ranking from start on. */
    private static Task page(List<e_2> ranking, int start, int maxResults) {
        int end = Math.min(ranking.size(), start + maxResults);
        return Tasks.forResult(new b_2(new a_2(new f_2(new ArrayList<e_2>(ranking.subList(start, end)),
                new ArrayList<e_2>(ranking.subList(end, ranking.size()))))));
    }

    /** getAllLeaderboardsIntent */
    public Task a() { return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS)); }

    /** getLeaderboardIntent */
    public Task m(String leaderboardId, int span) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}

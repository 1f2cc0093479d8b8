// Stand-in for the games library's entry point (Games): hands out the clients for an account.
package w1;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class f_2 {
    /** SCOPE_GAMES_LITE */
    public static final String a = "https://www.googleapis.com/auth/games_lite";

    /** getAchievementsClient */
    public static a_2 a(Activity activity, GoogleSignInAccount account) { return new a_2(account); }

    /** getGamesClient */
    public static c_2 b(Activity activity, GoogleSignInAccount account) { return new c_2(); }

    /** getLeaderboardsClient */
    public static l_2 c(Activity activity, GoogleSignInAccount account) { return new l_2(account); }

    /** getPlayersClient */
    public static o_2 d(Activity activity, GoogleSignInAccount account) { return new o_2(account); }
}

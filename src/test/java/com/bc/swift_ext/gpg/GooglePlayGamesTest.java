/*
 * Runs GooglePlayGames through sign-in, sign-out, leaderboards and achievements with Robolectric,
 * answering each screen the code starts for result as the person and the host would. startGames
 * first clears the remembered account and the static s_scores map through reflection, so no test
 * sees another's state. Results are checked through engine calls, the intents the activity
 * started, alert dialogs and the games log.
 */
package com.bc.swift_ext.gpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bc.AppTestBase;
import com.bc.reversi_free.gp.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.a_2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import w1.l_2;

public class GooglePlayGamesTest extends AppTestBase {
    private GooglePlayGames games;

    @Before
    public void startGames() throws Exception {
        a_2.a(activity, null).J(); // no account or score kept from an earlier test
        // s_scores is static, so scores posted in one test would otherwise appear in the next; it
        // is reached by reflection and emptied.
        Field scores = l_2.class.getDeclaredField("s_scores");
        scores.setAccessible(true);
        ((Map<?, ?>) scores.get(null)).clear();
        games = new GooglePlayGames();
        games.initialize();
    }

    /** The screen that the code started for result, answered as the person and the host would. */
    private Intent answer(String action, int resultCode, Intent data) {
        // Runs pending main-thread work first, so the start request exists before it is read.
        idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        // Delivers the result as if the screen had closed, which drives the code's result
        // handling.
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    /**
     * A full sign-in: start it, answer the sign-in screen with an account carrying the given id
     * and name, then let the player load.
     */
    private void signIn(String id, String name) {
        games.authenticateUser();
        answer("com.google.android.gms.auth.api.signin.SIGN_IN", Activity.RESULT_OK,
                new Intent().putExtra(a_2.EXTRA_ACCOUNT, new GoogleSignInAccount(id, name)));
        idle(); // the player loads
    }

    @Test
    public void signInThroughTheSignInScreen() {
        assertTrue(games.isAvailable());
        signIn("p1", "Anna");
        assertTrue(games.isUserAuthenticated());
        assertEquals("p1", games.getUserId());
        assertEquals("Anna", games.getUserName());
        // Already signed in, a second authenticateUser starts no screen and reports no second
        // callback.
        games.authenticateUser();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("NativeOnUserAuthenticated()"), engineCallsSinceStart());
    }

    @Test
    public void aFailedSignInShowsTheDialogAndEndsTheFlow() {
        games.authenticateUser();
        // The repeated call comes while the first sign-in is still waiting for its result.
        games.authenticateUser();
        // A cancelled result leaves the user signed out, shows the sign-in-failed dialog and makes
        // no engine call.
        answer("com.google.android.gms.auth.api.signin.SIGN_IN", Activity.RESULT_CANCELED, null);
        assertFalse(games.isUserAuthenticated());
        assertEquals(activity.getString(R.string.sign_in_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        games.authenticateUser();
        // Result code 10004 shows the misconfigured-app message instead, still with no engine
        // call.
        answer("com.google.android.gms.auth.api.signin.SIGN_IN", 10004, null);
        assertEquals(activity.getString(R.string.app_misconfigured), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(engineCallsSinceStart().isEmpty());
    }

    @Test
    public void aRememberedAccountSignsInSilentlyOnce() {
        signIn("p1", "Anna");
        // A second instance finds the account remembered from the first sign-in and signs in
        // without a screen, reporting a second NativeOnUserAuthenticated.
        GooglePlayGames next = new GooglePlayGames();
        next.initialize();
        next.authenticateUser();
        idle();
        assertTrue(next.isUserAuthenticated());
        next.logoutUser();
        assertFalse(next.isUserAuthenticated());
        assertNull(a_2.c(activity));

        next.terminate();
        // An explicit logout reports nothing to the engine. A sign-in is then started and the
        // instance terminated before its screen is answered, and that late result must not report
        // either.
        games.logoutUser();
        games.authenticateUser();
        games.terminate();
        answer("com.google.android.gms.auth.api.signin.SIGN_IN", Activity.RESULT_OK,
                new Intent().putExtra(a_2.EXTRA_ACCOUNT, new GoogleSignInAccount("p2", "Ben")));
        assertEquals(Arrays.asList("NativeOnUserAuthenticated()", "NativeOnUserAuthenticated()"), engineCallsSinceStart());
    }

    @Test
    public void leaving10001FromAGamesScreenSignsOut() {
        signIn("p1", "Anna");
        games.showLeaderboard(null);
        // Result code 10001 from a games screen signs the user out and reports NativeOnUserLogout.
        answer("com.google.android.gms.games.SHOW_LEADERBOARDS", 10001, null);
        assertFalse(games.isUserAuthenticated());
        assertEquals(Arrays.asList("NativeOnUserAuthenticated()", "NativeOnUserLogout()"), engineCallsSinceStart());
    }

    @Test
    public void scoresArePostedAndLoaded() {
        signIn("p1", "Anna");
        games.postScore("wins", 12);
        // The lower second score for 'wins' does not replace 12.
        games.postScore("wins", 9);
        // Of the posting calls, only postScoreImmediate reports back, with its id 1.
        games.postScoreImmediate("streak", 4, 1);
        assertTrue(games.loadLeaderboardMetadata(2));
        // This load reports twice: one page holding the score, then an all-null page marking the
        // end.
        assertTrue(games.loadLeaderboardScores("wins", false, true, 3));
        assertTrue(games.loadLeaderboardTopScores("wins", 100, true, false, 4));
        assertTrue(games.loadLeaderboardPlayerCenteredScores("wins", 1, false, false, 5));
        games.showLeaderboard("wins");
        Intent screen = answer("com.google.android.gms.games.SHOW_LEADERBOARDS", Activity.RESULT_OK, null);
        // showLeaderboard with an id passes it as the leaderboardId extra.
        assertEquals("wins", screen.getStringExtra("leaderboardId"));
        assertEquals(Arrays.asList("NativeOnUserAuthenticated()", "NativeOnLeaderboardScorePosted(true, 1)",
                "NativeOnLeaderboardMetadataLoaded(true, [wins, streak], [wins, streak], 2)",
                "NativeOnLeaderboardScoresLoaded(true, [p1], [Anna], [12], 3)",
                "NativeOnLeaderboardScoresLoaded(true, null, null, null, 3)",
                "NativeOnLeaderboardTopScoresLoaded(true, [p1], [Anna], [12], 4)",
                "NativeOnLeaderboardPlayerCenteredScoresLoaded(true, [p1], [Anna], [12], 5)"), engineCallsSinceStart());
    }

    @Test
    public void aFullPageOfScoresIsFollowedByTheNextPageAndTheEndMarker() {
        // Thirty players, p0 to p29, each post 100 plus their index, so the ranking runs from p29
        // down to p0.
        for (int i = 0; i < 30; i++) {
            signIn("p" + i, "Player " + i);
            games.postScore("page", 100 + i);
            games.logoutUser();
        }
        signIn("p0", "Player 0");
        games.loadLeaderboardScores("page", true, false, 9);
        List<String> expected = new ArrayList<>();
        // The expected pages are ranks 29 down to 5, which is 25 entries, and 4 down to 0, each
        // listed highest first, followed by the null end marker.
        for (int[] page : new int[][] {{29, 5}, {4, 0}}) {
            List<String> ids = new ArrayList<>(), names = new ArrayList<>(), scores = new ArrayList<>();
            for (int i = page[0]; i >= page[1]; i--) {
                ids.add("p" + i);
                names.add("Player " + i);
                scores.add(String.valueOf(100 + i));
            }
            expected.add("NativeOnLeaderboardScoresLoaded(true, " + ids + ", " + names + ", " + scores + ", 9)");
        }
        expected.add("NativeOnLeaderboardScoresLoaded(true, null, null, null, 9)");
        assertEquals(expected, engineCalls("NativeOnLeaderboardScoresLoaded"));
    }

    @Test
    public void aFailedLoadStillReachesNativeCode() {
        signIn("p1", "Anna");
        // An unknown board fails: the paged load reports nulls, while the top and player-centred
        // loads report empty lists.
        games.loadLeaderboardScores("no such board", true, false, 6);
        games.loadLeaderboardTopScores("no such board", 5, true, false, 7);
        games.loadLeaderboardPlayerCenteredScores("no such board", 5, true, false, 8);
        assertEquals(Arrays.asList("NativeOnUserAuthenticated()", "NativeOnLeaderboardScoresLoaded(false, null, null, null, 6)",
                "NativeOnLeaderboardTopScoresLoaded(false, [], [], [], 7)",
                "NativeOnLeaderboardPlayerCenteredScoresLoaded(false, [], [], [], 8)"), engineCallsSinceStart());
    }

    @Test
    public void achievementsAreKept() {
        signIn("p1", "Anna");
        games.postAchievement("first_win", 1);
        // Steps add up, so 1 then 2 gives 3.
        games.postAchievement("first_win", 2);
        games.unlockAchievement("corner_master");
        games.showAchievements();
        answer("com.google.android.gms.games.SHOW_ACHIEVEMENTS", Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("achievement first_win steps = 1", "achievement first_win steps = 3",
                "achievement corner_master unlocked"), log("GamesStandIn"));
    }

    @Test
    public void nothingHappensWhenNotSignedIn() {
        // Without sign-in the loads return false, no screen starts and nothing reaches the games
        // log; only postScoreImmediate still reports, with success false and its id 6.
        assertFalse(games.loadLeaderboardMetadata(1));
        assertFalse(games.loadLeaderboardScores("wins", true, true, 1));
        assertFalse(games.loadLeaderboardTopScores("wins", 5, true, true, 1));
        assertFalse(games.loadLeaderboardPlayerCenteredScores("wins", 5, true, true, 1));
        games.postScoreImmediate("wins", 3, 6);
        games.postAchievement("first_win", 1);
        games.unlockAchievement("first_win");
        games.showAchievements();
        games.showLeaderboard(null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(log("GamesStandIn").isEmpty());
        assertEquals(Arrays.asList("NativeOnLeaderboardScorePosted(false, 6)"), engineCallsSinceStart());
    }
}

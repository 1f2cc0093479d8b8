/*
 * Connects the game's native code to Google Play Games sign-in, leaderboards and achievements.
 * initialize must run first: it builds the sign-in client that authenticateUser and logoutUser
 * use, and registers this object so launched screens report back through onHandleActivityResult.
 * Sign-in moves from authenticateUser (silent or interactive) to loadPlayerData and ends in
 * setSignInFlowComplete, which clears the in-progress flag. The account and player fields are
 * shared state, and both must be non-null for any score or achievement call to act. Task results
 * come back on completion listeners and reach native code through Runnables queued on the GL view,
 * while result screens are started on the UI thread.
 */
package com.bc.swift_ext.gpg;

import B1.f_2;

import android.content.Intent;

import com.bc.swift.ActivityComponent;
import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.bc.swift.RequestCode;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.b_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import h1.g_2;

import java.util.ArrayList;
import java.util.List;

import w1.l_2;
import w1.m_2;

public class GooglePlayGames extends ActivityComponent
{
    private static final String LOG_TAG = "swift/ext/gpg/GooglePlayGames";

    private static final int kAchievementsSubmitTime = 5 * 1000;
    private static final int kScoresSubmitInterval = 5 * 1000;

    /**
     * onHandleActivityResult routes results by these codes: RC_SIGNIN goes to the sign-in path,
     * and the other three share the result-code-10001 handling.
     */
    private static final int RC_SIGNIN = RequestCode.get();
    private static final int RC_LEADERBOARDS_INTENT = RequestCode.get();
    private static final int RC_ACHIEVEMENTS_INTENT = RequestCode.get();
    private static final int RC_QUESTS_INTENT = RequestCode.get();
    
    /**
     * Used only for the log line in isAvailable. Any code not listed here maps to "(Unknown
     * Error)" and never to null.
     */
    private static String connectionResultToString(int errorCode)
    {
        String errorString;

        switch(errorCode) 
        {
            case ConnectionResult.SUCCESS: errorString = "SUCCESS"; break;
            case ConnectionResult.API_UNAVAILABLE: errorString = "API_UNAVAILABLE"; break;
            case ConnectionResult.CANCELED: errorString = "CANCELED"; break;
            case ConnectionResult.DEVELOPER_ERROR: errorString = "DEVELOPER_ERROR"; break;
            case ConnectionResult.INTERNAL_ERROR: errorString = "INTERNAL_ERROR"; break;
            case ConnectionResult.INTERRUPTED: errorString = "INTERRUPTED"; break;
            case ConnectionResult.INVALID_ACCOUNT: errorString = "INVALID_ACCOUNT"; break;
            case ConnectionResult.LICENSE_CHECK_FAILED: errorString = "LICENSE_CHECK_FAILED"; break;
            case ConnectionResult.NETWORK_ERROR: errorString = "NETWORK_ERROR"; break;
            case ConnectionResult.RESOLUTION_REQUIRED: errorString = "RESOLUTION_REQUIRED"; break;
            case ConnectionResult.SERVICE_DISABLED: errorString = "SERVICE_DISABLED"; break;
            case ConnectionResult.SERVICE_INVALID: errorString = "SERVICE_INVALID"; break;
            case ConnectionResult.SERVICE_MISSING: errorString = "SERVICE_MISSING"; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: errorString = "SERVICE_VERSION_UPDATE_REQUIRED"; break;
            case ConnectionResult.SIGN_IN_REQUIRED: errorString = "SIGN_IN_REQUIRED"; break;
            case ConnectionResult.TIMEOUT: errorString = "TIMEOUT"; break;
            default: errorString = "(Unknown Error)";
        }

        return errorString;
    }

    /**
     * Fills the three lists in step: index i in each list refers to the same score entry. The
     * lists are only appended to, and stay unchanged when the load failed. The buffer is returned
     * because loadLeaderboardScores reads its count and passes it on to fetch more; a failed load
     * has no buffer and returns null.
     */
    private f_2 extractLeaderboardScores(Task task,
                                            List<String> scoreHolderIds,
                                            List<String> scoreHolderNames,
                                            List<Long> scoreValues)
    {
        final boolean isLoadSuccessful = task.isSuccessful();
        // The cast chain and getResult run only when the task succeeded, so a failed load never
        // reads a result.
        final f_2 dataBuffer = isLoadSuccessful ? ((l_2.a_2) ((w1.b_2) task.getResult()).a()).a() : null;
 
        if (isLoadSuccessful)
        {
            // Each index i reads one entry for all three lists, which keeps the lists aligned by
            // position.
            final int scoreCount = dataBuffer.getCount();
            for (int i = 0; i < scoreCount; ++i)
            {
                scoreHolderIds.add(dataBuffer.get(i).w().V0());
                scoreHolderNames.add(dataBuffer.get(i).e0());
                scoreValues.add(dataBuffer.get(i).v0());
            }

            dataBuffer.d();
        }
 
        return dataBuffer;
    }

    /**
     * Second stage of sign-in, which needs m_googleSignInAccount to be set already. On success it
     * stores the player; on failure it clears both fields, so isUserAuthenticated stays false.
     * Either way it ends the flow through setSignInFlowComplete.
     */
    private void loadPlayerData()
    {
        Logger.log(LOG_TAG, "Loading player data");

        w1.f_2.d(MainActivity.getInstance(), m_googleSignInAccount)
            .i()
            .addOnCompleteListener(new OnCompleteListener()
        {
            @Override
            public void onComplete(Task task)
            {
                if (task.isSuccessful()) 
                {
                    m_player = (m_2) task.getResult();
                } 
                else 
                {
                    Logger.log(LOG_TAG, "Failed to get player data");

                    m_googleSignInAccount = null;
                    m_player = null;
                }

                // Success is judged by the stored player, not by the task, so a successful task
                // that yields a null result still ends the flow as a failure.
                setSignInFlowComplete(m_player != null);
            }
        });
    }

    /**
     * Last step of every sign-in attempt, on the silent, interactive and player-loading paths
     * alike. Native code hears about success through NativeOnUserAuthenticated; a failure sends
     * nothing to native here.
     */
    private void setSignInFlowComplete(boolean success)
    {
        Logger.log(LOG_TAG, "sign-in flow complete: success = " + success);
        
        if (success)
        {
            MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    // Queued on the GL view rather than called directly, the same as every native
                    // call made in this class, so native callbacks run on that view's queue and
                    // not on the listener's thread.
                    NativeOnUserAuthenticated();
                }
            });

            final MainActivity mainActivity = MainActivity.getInstance();

            // Runs only after a successful sign-in, because it needs the stored account together
            // with the GL view.
            w1.f_2.b(mainActivity, m_googleSignInAccount)
                .n(mainActivity.getGLESView());
        }

        // Cleared on both outcomes. If this were skipped, every later authenticateUser call would
        // return early with "Signing already in process".
        m_signingIn = false;
    }

    public native void NativeOnUserAuthenticated();
    public native void NativeOnUserLogout();

    /**
     * context is the int the caller passed to the matching load or post method, handed back
     * unchanged so native code can match a reply to its request.
     */
    public native void NativeOnLeaderboardMetadataLoaded(boolean success,
                                                            Object[] ids,
                                                            Object[] names,
                                                            int context);

    /**
     * Can fire several times for one loadLeaderboardScores request: once for each non-empty page,
     * then once more with null arrays to mark the end.
     */
    public native void NativeOnLeaderboardScoresLoaded(boolean success,
                                                        Object[] ids,
                                                        Object[] names,
                                                        Object[] scores,
                                                        int context);

    public native void NativeOnLeaderboardTopScoresLoaded(boolean success,
                                                            Object[] ids,
                                                            Object[] names,
                                                            Object[] scores,
                                                            int context);

    public native void NativeOnLeaderboardPlayerCenteredScoresLoaded(boolean success,
                                                                        Object[] ids,
                                                                        Object[] names,
                                                                        Object[] scores,
                                                                        int context);

    public native void NativeOnLeaderboardScorePosted(boolean success, int context);

    public native void NativeOnInvitationArrived();
    public native void NativeOnInvitationRemoved();
    public native void NativeOnInvitationsLoaded(boolean success,
                                                    Object[] ids,
                                                    Object[] inviterNames,
                                                    Object[] questNames,
                                                    Object[] questIds,
                                                    int context);

    /**
     * The user counts as signed in only while both this and m_googleSignInAccount are non-null;
     * each failure or sign-out path clears the two together.
     */
    private m_2 m_player;
    private GoogleSignInAccount m_googleSignInAccount;
    private b_2 m_googleSignInClient;
    
    /**
     * Set by authenticateUser and cleared only by setSignInFlowComplete; it blocks a second
     * sign-in from starting while one is running.
     */
    private boolean m_signingIn = false;
    /**
     * Starts true and is set false at the first silent attempt; no shown code sets it back, so
     * silent sign-in is tried at most once per instance.
     */
    private boolean m_silentSignIn = true;

    @Override
    public void onHandleActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Logger.log(LOG_TAG, "onHandleActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Sign-in result: on success the account is stored and the player is loaded next, and on
        // failure an error is shown and the flow ends as failed.
        if (requestCode == RC_SIGNIN)
        {
            final Task task = a_2.d(intent);

            if (task.isSuccessful()) // success
            {
                Logger.log(LOG_TAG, "Signing successful, loading player data.");

                m_googleSignInAccount = (GoogleSignInAccount) task.getResult();
                loadPlayerData();
            }
            else
            {
                Logger.log(LOG_TAG, "Signing failed.");

                BaseGameUtils.showActivityResultError(MainActivity.getInstance(), requestCode, resultCode);

                setSignInFlowComplete(false);
            }
        }
        else if (requestCode == RC_LEADERBOARDS_INTENT ||
                    requestCode == RC_ACHIEVEMENTS_INTENT ||
                    requestCode == RC_QUESTS_INTENT)
        {
            // From any of the three screens, result code 10001 is treated as a sign-out: local
            // state is cleared and native code is told. Unlike logoutUser, the sign-in client is
            // not called. Any other result code is ignored.
            if (resultCode == 10001)
            {
                Logger.log(LOG_TAG, "Disconnecting api client.");

                m_googleSignInAccount = null;
                m_player = null;

                MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NativeOnUserLogout();
                    }
                });
            }
        }
    }

    /**
     * Must run before authenticateUser or logoutUser, because both use m_googleSignInClient.
     * Registering with MainActivity is what routes activity results to onHandleActivityResult;
     * terminate undoes it.
     */
    public void initialize()
    {
        Logger.log(LOG_TAG, "Initializing GooglePlayGames");

        GoogleSignInOptions googleSignInOptions =
            new GoogleSignInOptions.a_2(GoogleSignInOptions.z)
                .d(w1.f_2.a)
                .a();

        m_googleSignInClient = a_2.a(MainActivity.getInstance(), googleSignInOptions);

        MainActivity.getInstance().registerComponent(this);
    }

    /**
     * Only SUCCESS counts as available. The code is turned into a name purely for the log line.
     */
    public boolean isAvailable()
    {
        final int result = g_2.n()
            .g(MainActivity.getInstance());

        Logger.log(LOG_TAG, "Checking for GooglePlayGames service: Result = " + connectionResultToString(result));

        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Returns at once if the user is already signed in or a sign-in is running. Otherwise it
     * clears the old account and player, sets m_signingIn, and picks the interactive or silent
     * path.
     */
    public void authenticateUser()
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "authenticateUser(): User already authenticated.");
            return;
        }

        if (m_signingIn)
        {
            Logger.log(LOG_TAG, "authenticateUser(): Signing already in process.");
            return;
        }
 
        Logger.log(LOG_TAG, "authenticateUser(): Authenticating user.");
 
        // Cleared before either path starts, so the silent listener's null check on the account
        // reflects only this attempt.
        m_googleSignInAccount = null;
        m_player = null;
 
        m_signingIn = true;

        // Example: on the first call with a non-null result from a_2.c, the silent path runs. If
        // it fails, m_signingIn is cleared, and the next call finds m_silentSignIn false and
        // starts the sign-in screen.
        if (a_2.c(MainActivity.getInstance()) == null || !m_silentSignIn) // We just try silent sign-in once at the beginning
        {
            Logger.log(LOG_TAG, "Starting sign-in intent");

            Intent intent = m_googleSignInClient.H();
            // The screen's result comes back through onHandleActivityResult with RC_SIGNIN, which
            // continues the flow.
            MainActivity.getInstance().startActivityForResult(intent, RC_SIGNIN);
        }
        else
        {
            // Cleared before the attempt starts, so a silent sign-in that fails is not retried on
            // the next call.
            m_silentSignIn = false;

            Logger.log(LOG_TAG, "Trying silent sign-in");

            m_googleSignInClient.K().addOnCompleteListener(new OnCompleteListener()
            {
                @Override
                public void onComplete(Task task)
                {
                    if (task.isSuccessful())
                    {
                        m_googleSignInAccount = (GoogleSignInAccount) task.getResult();
                    }

                    // Checks the field rather than the task. Because the field was cleared before
                    // the request, a failed task leaves it null and ends the flow as failed.
                    if (m_googleSignInAccount != null)
                    {
                        Logger.log(LOG_TAG, "Silent sign-in successful");
                        loadPlayerData();
                    }
                    else
                    {
                        Logger.log(LOG_TAG, "Silent sign-in failed");
                        setSignInFlowComplete(false);
                    }
                }
            });
        }
    }

    public boolean isUserAuthenticated()
    {
        // Between storing the account and loading the player, this is still false, so callers
        // cannot act on a half-finished sign-in.
        return m_googleSignInAccount != null && m_player != null;
    }

    public String getUserId()
    {
        // null whenever no player is loaded, including during sign-in and after sign-out.
        return m_player != null ? m_player.V0() : null;
    }

    public String getUserName()
    {
        return m_player != null ? m_player.n() : null;
    }

    /**
     * Does nothing unless the user is signed in. It calls the sign-in client and then clears local
     * state. NativeOnUserLogout is not sent here, and m_silentSignIn keeps its value.
     */
    public void logoutUser()
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "Logging out user.");

            m_googleSignInClient.J();

            m_googleSignInAccount = null;
            m_player = null;
        }
    }

    /**
     * Returns false with no callback when the user is not signed in. A true return means
     * NativeOnLeaderboardMetadataLoaded will be queued once; on failure it carries success false
     * with empty arrays.
     */
    public boolean loadLeaderboardMetadata(final int context)
    {
        Logger.log(LOG_TAG, "Loading leaderboard meta data.");

        if (!isUserAuthenticated())
        {
            return false;
        }

        w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount)
            .b(false)
            .addOnCompleteListener(new OnCompleteListener()
        {
            @Override
            public void onComplete(Task task)
            {
                final boolean success = task.isSuccessful();

                Logger.log(LOG_TAG, "Leaderboard meta data loaded. Success = " + success);

                final List<String> ids = new ArrayList<>();
                final List<String> names = new ArrayList<>();

                if (success)
                {
                    final k1.e_2 buffer = (B1.b_2) ((w1.b_2) task.getResult()).a();
 
                    // Fills ids and names at the same index for each leaderboard, so the two
                    // arrays handed to native stay aligned.
                    for (int i = 0; i < buffer.getCount(); ++i)
                    {
                        final B1.a_2 leaderboard = (B1.a_2) buffer.get(i);
                        ids.add(leaderboard.h0());
                        names.add(leaderboard.n());
                    }

                    buffer.d();
                }

                MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NativeOnLeaderboardMetadataLoaded(success, ids.toArray(), names.toArray(), context);
                    }
                });
            }
        });

        return true;
    }

    /**
     * Loads scores page by page. Each non-empty page goes to NativeOnLeaderboardScoresLoaded, and
     * a final call with null arrays closes the sequence. Returns false with no callback when the
     * user is not signed in.
     */
    public boolean loadLeaderboardScores(final String leaderboardId, boolean loadLocal, boolean loadInBackground, final int context)
    {
        Logger.log(LOG_TAG, "Loading scores for leaderboard " + leaderboardId);

        if (!isUserAuthenticated())
        {
            return false;
        }

        final l_2 leaderboardsClient =
            w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount);

        final OnCompleteListener listener = new OnCompleteListener()
        {
            @Override
            public void onComplete(Task task)
            {
                final boolean success = task.isSuccessful();
                final List<String> playerIds = new ArrayList<>();
                final List<String> playerNames = new ArrayList<>();
                final List<Long> scores = new ArrayList<>();

                // The returned buffer is kept so it can be handed to the next-page request; it is
                // null when the load failed.
                final f_2 dataBuffer = extractLeaderboardScores(task, playerIds, playerNames, scores);

                Logger.log(LOG_TAG, "Leaderbord scores loaded. Success = " + success);
                Logger.log(LOG_TAG, "Count = " + playerIds.size());

                // An empty page or a failed load sends no data call, only the closing call below.
                if (dataBuffer != null && dataBuffer.getCount() > 0)
                {
                    MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            NativeOnLeaderboardScoresLoaded(success, playerIds.toArray(), playerNames.toArray(), scores.toArray(), context);
                        }
                    });
                }

                // Example: pages of 25, 25 and 10 entries give three data calls. The third page
                // has fewer than 25 entries, so the closing null-array call follows. With exactly
                // 25 entries, a further request returns an empty page, which sends only the
                // closing call.
                if (success && playerIds.size() >= 25)
                {
                    Logger.log(LOG_TAG, "Loading more scores...");

                    // Passing this re-registers the same listener, so each page runs through this
                    // method again with fresh lists.
                    leaderboardsClient.f(dataBuffer, 25, 0).addOnCompleteListener(this);
                }
                else
                {
                    Logger.log(LOG_TAG, "Finished loading scores.");

                    MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The closing call carries the last page's success flag, so a failure
                            // partway through is reported as false.
                            NativeOnLeaderboardScoresLoaded(success, null, null, null, context);
                        }
                    });
                }
            }
        };

        // loadLocal picks 0 and otherwise 3; all three load methods use the same mapping.
        final int collection = loadLocal ? 0 : 3;

        leaderboardsClient.k(leaderboardId, 2, collection, 25, loadInBackground)
            .addOnCompleteListener(listener);

        return true;
    }

    /**
     * Makes one request with no paging, so NativeOnLeaderboardTopScoresLoaded is queued exactly
     * once per accepted call, with empty arrays if the load failed.
     */
    public boolean loadLeaderboardTopScores(final String leaderboardId, int maxResults, boolean loadLocal, boolean loadInBackground, final int context)
    {
        Logger.log(LOG_TAG, "Loading top scores for leaderboard " + leaderboardId);

        if (!isUserAuthenticated())
        {
            return false;
        }

        // Only the upper bound is clamped: 40 becomes 25 and 10 stays 10. Zero or negative values
        // are passed on as given.
        if (maxResults > 25)
        {
            maxResults = 25;
        }

        final int maxRes = maxResults;

        final l_2 leaderboardsClient =
            w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount);

        final OnCompleteListener listener = new OnCompleteListener()
        {
            @Override
            public void onComplete(Task task)
            {
                final boolean success = task.isSuccessful();
                final List<String> playerIds = new ArrayList<>();
                final List<String> playerNames = new ArrayList<>();
                final List<Long> scores = new ArrayList<>();

                // The returned buffer is not needed here, because no further page is requested.
                extractLeaderboardScores(task, playerIds, playerNames, scores);

                Logger.log(LOG_TAG, "Leaderbord top scores loaded. Success = " + success);
                Logger.log(LOG_TAG, "Count = " + playerIds.size());

                MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NativeOnLeaderboardTopScoresLoaded(success, playerIds.toArray(), playerNames.toArray(), scores.toArray(), context);
                    }
                });
            }
        };

        final int collection = loadLocal ? 0 : 3;

        leaderboardsClient.k(leaderboardId, 2, collection, maxRes, loadInBackground)
            .addOnCompleteListener(listener);

        return true;
    }

    /**
     * Works like loadLeaderboardTopScores, except the request goes through h instead of k and has
     * the same clamp to 25 on count. The native callback is queued once, with empty arrays on
     * failure.
     */
    public boolean loadLeaderboardPlayerCenteredScores(final String leaderboardId, int count, boolean loadLocal, boolean loadInBackground, final int context)
    {
        Logger.log(LOG_TAG, "Loading player centered scores for leaderboard " + leaderboardId);

        if (!isUserAuthenticated())
        {
            return false;
        }

        if (count > 25)
        {
            count = 25;
        }

        final int maxRes = count;

        final OnCompleteListener listener = new OnCompleteListener()
        {
            @Override
            public void onComplete(Task task)
            {
                final boolean success = task.isSuccessful();
                final List<String> playerIds = new ArrayList<>();
                final List<String> playerNames = new ArrayList<>();
                final List<Long> scores = new ArrayList<>();

                extractLeaderboardScores(task, playerIds, playerNames, scores);

                Logger.log(LOG_TAG, "Leaderbord player centered scores loaded. Success = " + success);
                Logger.log(LOG_TAG, "Count = " + playerIds.size());

                MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NativeOnLeaderboardPlayerCenteredScoresLoaded(success, playerIds.toArray(), playerNames.toArray(), scores.toArray(), context);
                    }
                });
            }
        };

        final int collection = loadLocal ? 0 : 3;

        w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount)
            .h(leaderboardId, 2, collection, maxRes, loadInBackground)
            .addOnCompleteListener(listener);

        return true;
    }

    /**
     * Sends the score without waiting for a result and reports nothing to native code. It is a
     * silent no-op when the user is not signed in.
     */
    public void postScore(String leaderboardId, long score)
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "Posting score: leaderboard = " + leaderboardId + ", score = " + score);

            w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount)
                .e(leaderboardId, score);
        }
    }

    /**
     * Replies to native code exactly once per call: with false straight away when the user is not
     * signed in, or otherwise with the task's success flag.
     */
    public void postScoreImmediate(final String leaderboardId, final long score, final int context)
    {
        if (!isUserAuthenticated())
        {
            // The failure reply is queued rather than called directly, so native code gets it
            // through the same path as a real post result.
            MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    NativeOnLeaderboardScorePosted(false, context);
                }
            });

            return;
        }
        
        Logger.log(LOG_TAG, "Posting score immediately: leaderboard = " + leaderboardId + ", score = " + score);

        w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount)
            .c(leaderboardId, score)
            .addOnCompleteListener(new OnCompleteListener()
        {
            @Override
            public void onComplete(Task task)
            {
                final boolean success = task.isSuccessful();

                MainActivity.getInstance().getGLESView().queueEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NativeOnLeaderboardScorePosted(success, context);
                    }
                });
            }
        });
    }

    /**
     * A null leaderboardId requests the screen through a() and any other id through m(id, 2).
     * Either way the intent is started on the UI thread with RC_LEADERBOARDS_INTENT, so its result
     * reaches onHandleActivityResult.
     */
    public void showLeaderboard(final String leaderboardId)
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "Showing leaderboard " + leaderboardId);

            final l_2 leaderboardsClient =
                w1.f_2.c(MainActivity.getInstance(), m_googleSignInAccount);

            if (leaderboardId == null)
            {
                leaderboardsClient.a()
                    .addOnCompleteListener(new OnCompleteListener()
                {
                    @Override
                    public void onComplete(final Task task)
                    {
                        if (task.isSuccessful())
                        {
                            // task is final so the Runnable can read its result after the listener
                            // returns.
                            MainActivity.getInstance().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    MainActivity.getInstance().startActivityForResult((Intent) task.getResult(), RC_LEADERBOARDS_INTENT);
                                }
                            });
                        }
                        else
                        {
                            Logger.logError(LOG_TAG, "getAllLeaderboardsIntent failed");
                        }
                    }
                });
            }
            else
            {
                leaderboardsClient.m(leaderboardId, 2)
                    .addOnCompleteListener(new OnCompleteListener()
                {
                    @Override
                    public void onComplete(final Task task)
                    {
                        if (task.isSuccessful())
                        {
                            MainActivity.getInstance().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    MainActivity.getInstance().startActivityForResult((Intent) task.getResult(), RC_LEADERBOARDS_INTENT);
                                }
                            });
                        }
                        else
                        {
                            Logger.logError(LOG_TAG, "getAllLeaderboardsIntent failed");
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the step count without a callback and reports nothing to native code. Nothing happens
     * when the user is not signed in.
     */
    public void postAchievement(String achievementId, int numSteps)
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "Posting achievement " + achievementId + ", steps = " + numSteps);

            w1.f_2.a(MainActivity.getInstance(), m_googleSignInAccount)
                .j(achievementId, numSteps);
        }
    }

    /**
     * Sends the unlock without a callback; like postAchievement, it is a no-op when the user is
     * not signed in.
     */
    public void unlockAchievement(String achievementId)
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "Unlocking achievement " + achievementId);

            w1.f_2.a(MainActivity.getInstance(), m_googleSignInAccount)
                .l(achievementId);
        }
    }

    /**
     * The intent is started with RC_ACHIEVEMENTS_INTENT, so closing this screen with result code
     * 10001 signs the user out in onHandleActivityResult.
     */
    public void showAchievements()
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "Showing achievements.");

            w1.f_2.a(MainActivity.getInstance(), m_googleSignInAccount)
                .g()
                .addOnCompleteListener(new OnCompleteListener()
            {
                @Override
                public void onComplete(final Task task)
                {
                    if (task.isSuccessful())
                    {
                        MainActivity.getInstance().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MainActivity.getInstance().startActivityForResult((Intent) task.getResult(), RC_ACHIEVEMENTS_INTENT);
                            }
                        });
                    }
                    else
                    {
                        Logger.logError(LOG_TAG, "getAllLeaderboardsIntent failed");
                    }
                }
            });
        }
    }

    public void showChallenges()
    {
        if (isUserAuthenticated())
        {
            Logger.log(LOG_TAG, "showChallenges(): not implemented");
        }
    }

    public void resetData()
    {
        Logger.log(LOG_TAG, "resetData(): not implemented");
    }

    /**
     * Unregisters and drops the client, account and player, so initialize must run again before
     * any sign-in. m_signingIn and m_silentSignIn keep their values.
     */
    public void terminate()
    {
        Logger.log(LOG_TAG, "Terminating GooglePlayGames");

        MainActivity.getInstance().unregisterComponent(this);
 
        m_googleSignInAccount = null;
        m_googleSignInClient = null;
        m_player = null;
    }
}

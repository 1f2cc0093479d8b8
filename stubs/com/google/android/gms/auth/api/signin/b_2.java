// Stand-in for the sign-in library's GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    /** getSignInIntent: opens the host's sign-in screen */
    public Intent H() { return new Intent(ACTION_SIGN_IN); }

    /** silentSignIn: the remembered account, or a failure when there is none */
    public Task K() {
        GoogleSignInAccount account = a_2.s_lastAccount;
        return account != null ? Tasks.forResult(account) : Tasks.forException(new IllegalStateException("No account to sign in silently"));
    }

    /** signOut */
    public Task J() {
        a_2.s_lastAccount = null;
        return Tasks.forResult(null);
    }
}

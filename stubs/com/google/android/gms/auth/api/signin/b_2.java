// Stand-in for the sign-in library's GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import W1.j_2;

import android.content.Intent;

public class b_2 {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    /** getSignInIntent: opens the host's sign-in screen */
    public Intent H() { return new Intent(ACTION_SIGN_IN); }

    /** silentSignIn: the remembered account, or a failure when there is none */
    public j_2 K() {
        GoogleSignInAccount account = a_2.s_lastAccount;
        return new j_2(account != null, account);
    }

    /** signOut */
    public j_2 J() {
        a_2.s_lastAccount = null;
        return new j_2(true, null);
    }
}

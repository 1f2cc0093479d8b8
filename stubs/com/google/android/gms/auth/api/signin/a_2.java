// Stand-in for the sign-in library's GoogleSignIn. Sign-in is not rebuilt: the host's sign-in
// screen answers with the account in its result intent (extra EXTRA_ACCOUNT), or with none when
// cancelled; a successful sign-in is remembered as the last signed-in account.
package com.google.android.gms.auth.api.signin;

import W1.j_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class a_2 {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    static GoogleSignInAccount s_lastAccount;

    /** getClient */
    public static b_2 a(Activity activity, GoogleSignInOptions options) { return new b_2(); }

    /** getLastSignedInAccount */
    public static GoogleSignInAccount c(Context context) { return s_lastAccount; }

    /** getSignedInAccountFromIntent */
    public static j_2 d(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return new j_2(false, null);
        }
        s_lastAccount = account;
        return new j_2(true, account);
    }
}

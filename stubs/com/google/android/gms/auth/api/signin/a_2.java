// Stand-in for the sign-in library's GoogleSignIn. Sign-in is not rebuilt: the host's sign-in
// screen answers with the account in its result intent (extra EXTRA_ACCOUNT), or with none when
// cancelled; a successful sign-in is remembered as the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class a_2 {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    static GoogleSignInAccount s_lastAccount;

    /** getClient */
    public static b_2 a(Activity activity, GoogleSignInOptions options) { return new b_2(); }

    /** getLastSignedInAccount */
    public static GoogleSignInAccount c(Context context) { return s_lastAccount; }

    /** getSignedInAccountFromIntent */
    public static Task d(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new IllegalArgumentException("No account in the sign-in result"));
        }
        s_lastAccount = account;
        return Tasks.forResult(account);
    }
}

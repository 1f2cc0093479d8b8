// Stand-in for the sign-in library's options. The stand-in signs in whatever scopes are asked for,
// so the options carry nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** DEFAULT_GAMES_SIGN_IN */
    public static final GoogleSignInOptions z = new GoogleSignInOptions();

    public static class a_2 {
        public a_2(GoogleSignInOptions options) {}

        /** requestScopes */
        public a_2 d(String scope) { return this; }

        public GoogleSignInOptions a() { return new GoogleSignInOptions(); }
    }
}

// Stand-in for the sign-in library's options: the scopes asked for.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    /** DEFAULT_GAMES_SIGN_IN */
    public static final GoogleSignInOptions z = new GoogleSignInOptions(new ArrayList<String>());

    final List<String> scopes;

    private GoogleSignInOptions(List<String> scopes) {
        this.scopes = scopes;
    }

    public static class a_2 {
        private final List<String> m_scopes;

        public a_2(GoogleSignInOptions options) {
            m_scopes = new ArrayList<String>(options.scopes);
        }

        /** requestScopes */
        public a_2 d(String scope) { m_scopes.add(scope); return this; }

        public GoogleSignInOptions a() { return new GoogleSignInOptions(m_scopes); }
    }
}

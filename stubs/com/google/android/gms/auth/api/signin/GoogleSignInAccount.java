// Stand-in for the sign-in library's account: an id and a display name. It travels in the sign-in
// screen's result intent as a serializable extra.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String m_id;
    private final String m_displayName;

    public GoogleSignInAccount(String id, String displayName) {
        m_id = id;
        m_displayName = displayName;
    }

    public String getId() { return m_id; }
    public String getDisplayName() { return m_displayName; }
}

// Stand-in for Firebase Messaging: no server here. One token, generated when first asked for and
// kept until deleted; auto-init is kept on or off.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging s_instance = new FirebaseMessaging();

    private String m_token;
    private boolean m_autoInitEnabled;

    /** getInstance */
    public static FirebaseMessaging p() { return s_instance; }

    /** getToken */
    public synchronized Task s() {
        if (m_token == null) {
            m_token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(m_token);
    }

    /** deleteToken */
    public synchronized Task m() {
        m_token = null;
        return Tasks.forResult(null);
    }

    /** setAutoInitEnabled */
    public void J(boolean enabled) {
        m_autoInitEnabled = enabled;
        Log.i("MessagingStandIn", "auto-init enabled = " + m_autoInitEnabled);
    }
}

// Stand-in for Firebase Analytics: no server here. While collection is on, each event or screen is
// written with its parameters to the Android log under the tag "FirebaseAnalytics"; while off, dropped.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String LOG_TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics s_instance = new FirebaseAnalytics();

    private boolean m_collectionEnabled = true;

    public static FirebaseAnalytics getInstance(Context context) { return s_instance; }

    /** setAnalyticsCollectionEnabled */
    public void c(boolean enabled) { m_collectionEnabled = enabled; }

    /** logEvent */
    public void a(String name, Bundle parameters) {
        if (m_collectionEnabled) {
            Log.i(LOG_TAG, "event " + name + " " + (parameters == null ? "{}" : parameters.toString()));
        }
    }

    /** resetAnalyticsData */
    public void b() { Log.i(LOG_TAG, "reset"); }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (m_collectionEnabled) {
            Log.i(LOG_TAG, "screen " + screenName);
        }
    }
}

// Stand-in for Firebase Remote Config: no server is reachable here. Defaults come from an XML
// resource in Firebase's defaults format; a fetch finishes with nothing new, so nothing is activated.
package com.google.firebase.remoteconfig;

import B2.o_2;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final a_2 s_instance = new a_2();

    private final Map<String, String> m_defaults = new HashMap<String, String>();

    /** getInstance */
    public static a_2 m() { return s_instance; }

    /** setConfigSettingsAsync: no fetch reaches a server, so the settings are only logged. */
    public Task z(o_2 settings) {
        Log.i("RemoteConfigStandIn", "settings: minimumFetchIntervalInSeconds = " + settings.minimumFetchIntervalInSeconds);
        return Tasks.forResult(null);
    }

    /** setDefaultsAsync: reads the defaultsMap of entry/key/value; a resource id of 0 fails. */
    public synchronized Task B(int resourceId) {
        if (resourceId == 0) {
            return Tasks.forException(new IllegalArgumentException("No defaults resource"));
        }
        Map<String, String> defaults = new HashMap<String, String>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        m_defaults.clear();
        m_defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /** fetch: nothing new can be had without a server */
    public Task i() { return Tasks.forResult(null); }

    /** activate: nothing new was fetched, so nothing is activated */
    public Task h() { return Tasks.forResult(false); }

    /** fetchAndActivate */
    public Task j() { return Tasks.forResult(false); }

    /** Nothing is ever activated here, so each value is the default. */
    private synchronized String value(String key) {
        return m_defaults.get(key);
    }

    /** getBoolean */
    public boolean k(String key) {
        String value = value(key);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }

    /** getDouble */
    public double l(String key) {
        try {
            return Double.parseDouble(value(key));
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    /** getLong */
    public long o(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** getString */
    public String p(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    /** reset */
    public synchronized Task y() {
        m_defaults.clear();
        return Tasks.forResult(null);
    }
}

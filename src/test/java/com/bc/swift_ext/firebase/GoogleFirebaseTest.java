/*
 * Covers the analytics, messaging and remote config wrappers by checking what each passes to its
 * library log and what it reports to the engine. Analytics forwards events only while telemetry is
 * enabled. Messaging logs a token when auto-init is turned on and drops it when turned off. Remote
 * config loads defaults by name and answers each load, fetch and activate with a completion
 * callback carrying the caller's id.
 */
package com.bc.swift_ext.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bc.AppTestBase;
import com.bc.swift.Config;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.util.Arrays;

public class GoogleFirebaseTest extends AppTestBase {
    @Test
    public void telemetryIsCollectedOnlyWhileEnabled() {
        GoogleFirebaseAnalytics analytics = new GoogleFirebaseAnalytics();
        analytics.initialize();
        // Dropped, because telemetry starts disabled after initialize.
        analytics.trackEvent("dropped", null);
        analytics.enableTelemetry(true);
        // Enabling twice logs the opt-in event once; disabling twice below likewise logs a single
        // opt-out.
        analytics.enableTelemetry(true);
        assertTrue(analytics.isTelemetryEnabled());
        Bundle move = new Bundle();
        move.putString("square", "d3");
        analytics.trackEvent("move", move);
        analytics.trackScreen("board");
        // Reset is logged while telemetry is on. The opt-out event is logged as collection stops,
        // and the later screen is dropped.
        analytics.resetTelemetry();
        analytics.enableTelemetry(false);
        analytics.enableTelemetry(false);
        analytics.trackScreen("dropped");
        assertFalse(analytics.isTelemetryEnabled());
        assertEquals(Arrays.asList("event telemetry_opt_in {}", "event move Bundle[{square=d3}]", "screen board", "reset",
                "event telemetry_opt_out {}"), log("FirebaseAnalytics"));
    }

    @Test
    public void tokenAutoInitFetchesOrDeletesTheToken() {
        GoogleFirebaseMessaging messaging = new GoogleFirebaseMessaging();
        messaging.initialize();
        // The token line is logged only while Config.LOG_ENABLED is set. It is switched on just
        // for the enable call and the idle that completes the fetch, then set back to false in
        // finally even if a step throws.
        Config.LOG_ENABLED = true;
        try {
            messaging.enableTokenAutoInit(true);
            idle();
        } finally {
            Config.LOG_ENABLED = false;
        }
        String token = (String) FirebaseMessaging.p().s().getResult();
        // The logged line must carry the same token that the test reads back.
        assertTrue(log("swift/ext/firebase/GoogleFirebaseMessaging").contains("FCM token = " + token));

        messaging.enableTokenAutoInit(false);
        // After auto-init is turned off, the token read back differs from the one logged.
        assertNotEquals(token, FirebaseMessaging.p().s().getResult());
        assertEquals(Arrays.asList("auto-init enabled = true", "auto-init enabled = false"), log("MessagingStandIn"));
    }

    @Test
    public void remoteConfigReadsDefaultsAndReportsEachStep() {
        GoogleFirebaseRemoteConfig config = new GoogleFirebaseRemoteConfig();
        config.initialize(60);
        assertEquals(Arrays.asList("settings: minimumFetchIntervalInSeconds = 60"), log("RemoteConfigStandIn"));
        config.loadDefaults("defaults", 1);
        // A missing defaults name reports false for id 2 and leaves the values loaded under id 1
        // in place.
        config.loadDefaults("no_such_defaults", 2);
        assertTrue(config.getBoolean("show_ads"));
        assertEquals(1.5, config.getDouble("ai_think_time"), 0);
        assertEquals(3, config.getLong("max_hints"));
        assertEquals("Welcome", config.getString("welcome_message"));
        // Unknown keys give false, 0.0, 0 and an empty string.
        assertFalse(config.getBoolean("unknown"));
        assertEquals(0.0, config.getDouble("unknown"), 0);
        assertEquals(0, config.getLong("unknown"));
        assertEquals("", config.getString("unknown"));

        config.fetch(3);
        config.activate(4);
        config.fetchAndActivate(5);
        // reset clears the loaded defaults, so a known key reads empty again, and it makes no
        // engine call.
        config.reset();
        assertEquals("", config.getString("welcome_message"));
        assertEquals(Arrays.asList("NativeOnDefaultsLoaded(1, true)", "NativeOnDefaultsLoaded(2, false)",
                "NativeOnFetchComplete(3, true)", "NativeOnActivateComplete(4, true, false)",
                "NativeOnFetchAndActivateComplete(5, true, false)"), engineCallsSinceStart());
    }
}

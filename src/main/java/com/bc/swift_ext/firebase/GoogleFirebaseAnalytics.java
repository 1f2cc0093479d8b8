/*
 * Wraps a FirebaseAnalytics instance so the app can switch telemetry on or off and log events and
 * screens; initialize must run before the other methods, and telemetry starts disabled.
 */
package com.bc.swift_ext.firebase;

import android.os.Bundle;

import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleFirebaseAnalytics {
  private static final String LOG_TAG = "swift/ext/firebase/GoogleFirebaseAnalytics";

  private FirebaseAnalytics m_firebaseAnalytics;
  private boolean m_telemetryEnabled = false;

  /**
   * Order matters: when enabling, analytics is switched on before the opt-in event so it can be
   * recorded; when disabling, the opt-out event is tracked before analytics is switched off. Each
   * event fires only when the flag actually changes.
   */
  public void enableTelemetry(boolean enable) {
    if (enable) {
      enableAnalytics(enable);
      if (enable != m_telemetryEnabled) {
        m_telemetryEnabled = enable;
        trackEvent("telemetry_opt_in", null);
      }
    } else {
      if (enable != m_telemetryEnabled) {
        m_telemetryEnabled = enable;
        trackEvent("telemetry_opt_out", null);
      }
      enableAnalytics(enable);
    }
  }

  private void enableAnalytics(boolean enable) {
    m_firebaseAnalytics.c(enable);
  }

  public void initialize() {
    Logger.log(LOG_TAG, "Initializing GoogleFirebaseAnalytics: m_telemetryEnabled = " + m_telemetryEnabled);
    m_firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.getInstance());
    enableAnalytics(m_telemetryEnabled);
  }

  public boolean isTelemetryEnabled() {
    return m_telemetryEnabled;
  }

  public void resetTelemetry() {
    m_firebaseAnalytics.b();
  }

  public void terminate() {
    m_firebaseAnalytics = null;
  }

  public void trackEvent(String name, Bundle parameters) {
    m_firebaseAnalytics.a(name, parameters);
  }

  public void trackScreen(String name) {
    m_firebaseAnalytics.setCurrentScreen(MainActivity.getInstance(), name, null);
  }
}

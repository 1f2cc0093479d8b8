/*
 * Runs an ad-consent check and reports the result to native code. checkConsent calls c() on the
 * consent object when asked to bypass, builds request parameters, adds debug geography and a test
 * device id when setDebugMode chose a non-zero geography, and requests an update. On update
 * failure, or once the listener passed to f_2.b reports dismissal after success,
 * updateConsentStatus sets m_gdprRequired from shared preferences and m_canRequestAds from the
 * consent object, then queues NativeOnAdConsentUpdated on the GL thread. Native code should read
 * canRequestAds and isGDPRRequired after that callback; initialize and terminate do nothing.
 */
package com.bc.swift_ext.adconsent;

import X1.a_2;
import X1.b_2;
import X1.c_2;
import X1.d_2;
import X1.e_2;
import X1.f_2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bc.swift.Logger;
import com.bc.swift.MainActivity;

public class GoogleAdConsent {

	// ---

	private static final String LOG_TAG					= "swift/ext/GoogleAdConsent";

	// ---
	
	private static final int CONSENT_DEBUG_GEO_NONE		= 0;
	private static final int CONSENT_DEBUG_GEO_EEA		= 1;
	private static final int CONSENT_DEBUG_GEO_NOT_EEA	= 2;
	
	// ---

	public boolean canRequestAds() { return m_canRequestAds; }
	
	public boolean isGDPRRequired() { return m_gdprRequired; }

	// ---
	
	public native void NativeOnAdConsentUpdated();
	
	// ---

	private boolean					m_canRequestAds = false;
	private boolean 				m_gdprRequired = false;

	/**
	 * Zero leaves the debug parameters out; this is set only by setDebugMode and read at the next
	 * checkConsent.
	 */
	private int						m_consentDebugGeo = CONSENT_DEBUG_GEO_NONE;
	private String 					m_strTestDeviceId;

	// ---
	
	private String consentStatusToString(final int consentStatus) {
		// This maps the integer from the consent object's b() to a log label, and any value
		// outside 1 to 3 logs as UNKNOWN.
		switch (consentStatus) {
			case 1: return "NOT_REQUIRED";
			case 3: return "OBTAINED";
			case 2: return "REQUIRED";
			default: return "UNKNOWN";
		}
	}

	// ---

	private String debugGeographyToString(final int debugGeography){
		switch (debugGeography) {
			case CONSENT_DEBUG_GEO_EEA: return "EEA";
			case CONSENT_DEBUG_GEO_NOT_EEA: return "NOT_EEA";
			default: return "NONE";
		}
	}
	
	// ---

	private void onConsentUpdated() {
		// The callback is queued on the GL thread so native code receives it on its own thread
		// after both fields are written.
		MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
			@Override
			public void run() {
				NativeOnAdConsentUpdated();
			}
		});
	}
	
	// ---

	public void initialize() {}

	// ---

	public void terminate() {}

	// ---
	
	private void updateConsentStatus(c_2 consentInformation) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.getInstance());
		// `IABTCF_gdprApplies` is an integer representing whether the IAB Transparency & Consent Framework applies to the user.
		// 1 = `YES`, 0 = `NO`.
		m_gdprRequired = (1 == prefs.getInt("IABTCF_gdprApplies", 0));
		// This runs on the failure path too, so after a failed update the flag reflects whatever
		// the consent object already held.
		m_canRequestAds = consentInformation.a();
		Logger.log(LOG_TAG, "updateConsentStatus: gdprRequired = " + m_gdprRequired + ", consentStatus = " + consentStatusToString(consentInformation.b()) + ", m_canRequestAds = " + m_canRequestAds);
		onConsentUpdated();
	}
	
	// ---

	public void checkConsent(final boolean bypassCurrentConsent) {
		Logger.log(LOG_TAG, "Checking user consent for ads, bypassCurrentConsent = " + bypassCurrentConsent);
		final MainActivity context = MainActivity.getInstance();
		final c_2 consentInformation = f_2.a(context);
		if(bypassCurrentConsent) {
			Logger.log(LOG_TAG, "Resetting consent information");
			consentInformation.c();
		}
		// c(false) is applied to the parameter builder before any debug settings.
		d_2.a_2 parametersBuilder = (new d_2.a_2()).c(false);
		if(m_consentDebugGeo != CONSENT_DEBUG_GEO_NONE) {
			Logger.log(LOG_TAG, "Setting consent debug mode: debugGeo = " + debugGeographyToString(m_consentDebugGeo) + ", testDeviceId = " + m_strTestDeviceId);
			// Any non-zero debug value other than 1, for example 5, is sent as 2.
			a_2.a_3 builder = (new a_2.a_3(context)).c(m_consentDebugGeo == CONSENT_DEBUG_GEO_EEA ? CONSENT_DEBUG_GEO_EEA : CONSENT_DEBUG_GEO_NOT_EEA);
			builder.a(m_strTestDeviceId);
			parametersBuilder.b(builder.b());
		}
		Logger.log(LOG_TAG, "Requesting consent information update");
		consentInformation.d(
			context,
			parametersBuilder.a(),
			new c_2.b_2() {
				@Override
				public void onConsentInfoUpdateSuccess() {
					Logger.log(LOG_TAG, "onConsentInfoUpdateSuccess called");
					f_2.b(context, new b_2.a_2() {
						@Override
						public void onConsentFormDismissed(e_2 error) {
							Logger.log(LOG_TAG, "onConsentFormDismissed called");
							// A null error still falls through to the status update, so dismissal
							// always refreshes the fields.
							if(error != null) {
								Logger.logError(LOG_TAG, String.format("onConsentFormDismissed: errorCode = %s: errorMessage = %s", error.a(), error.b()));
							}
							updateConsentStatus(consentInformation);
						}
					});
				}
			},
			new c_2.a_2() {
				@Override
				public void onConsentInfoUpdateFailure(e_2 error) {
					Logger.logError(LOG_TAG, String.format("onConsentInfoUpdateFailure called. errorCode = %s: errorMessage = %s", error.a(), error.b()));
					updateConsentStatus(consentInformation);
				}
			}
		);
	}
	
	// ---
	
	public void setDebugMode(final int debugGeo, final String strTestDeviceId) {
		// This takes effect on the next checkConsent, where 0 turns the debug parameters off.
		m_consentDebugGeo = debugGeo;
		m_strTestDeviceId = strTestDeviceId;
	}
}

/*
 * Drives GoogleAdConsent through checkConsent, first with a debug geography and then without, and
 * checks the GDPR-required and can-request-ads flags. It also checks that each check ends in one
 * NativeOnAdConsentUpdated engine call.
 */
package com.bc.swift_ext.adconsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bc.AppTestBase;

import org.junit.Test;

public class GoogleAdConsentTest extends AppTestBase {
    /**
     * Debug geography values passed to setDebugMode, named by the outcome the tests expect from
     * each.
     */
    private static final int EEA = 1, NOT_EEA = 2;

    @Test
    public void consentIsRequiredInTheEeaOnly() {
        GoogleAdConsent consent = new GoogleAdConsent();
        consent.setDebugMode(EEA, "DEVICE-1");
        consent.checkConsent(true);
        assertTrue(consent.isGDPRRequired());
        // In the EEA, with no consent given, ads may not be requested.
        assertFalse(consent.canRequestAds());

        consent.setDebugMode(NOT_EEA, "DEVICE-1");
        // Switching the debug geography on the same instance re-evaluates consent on the next
        // check.
        consent.checkConsent(false);
        assertFalse(consent.isGDPRRequired());
        assertTrue(consent.canRequestAds());
        assertEquals(2, engineCalls("NativeOnAdConsentUpdated").size());
    }

    @Test
    public void withoutDebugModeConsentIsNotRequired() {
        GoogleAdConsent consent = new GoogleAdConsent();
        consent.checkConsent(true);
        assertFalse(consent.isGDPRRequired());
        assertTrue(consent.canRequestAds());
        assertEquals(1, engineCalls("NativeOnAdConsentUpdated").size());
    }
}

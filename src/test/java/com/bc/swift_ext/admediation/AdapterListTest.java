/*
 * Builds AdapterOptions with GDPR required and no consent given, then loads each mediation adapter
 * named by AdapterList through reflection and hands it the options. A listed name with no matching
 * class, no usable no-argument constructor, or a class that is not an AdapterConfigurator makes
 * the test throw.
 */
package com.bc.swift_ext.admediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bc.AppTestBase;

import org.junit.Test;

public class AdapterListTest extends AppTestBase {
    @Test
    public void eachListedAdapterResolvesToAConfigurator() throws Exception {
        AdapterOptions options = new AdapterOptions.Builder().setGDPRRequired(true).setGDPRConsent(false).build();
        assertTrue(options.gdprRequired());
        assertFalse(options.gdprConsent());
        assertEquals(2, AdapterList.getAdapterList().length);
        for (String name : AdapterList.getAdapterList()) {
            // The class name is the base path, a dot, the listed name and the AdapterConfigurator
            // suffix.
            Class<?> type = Class.forName(AdapterList.getAdapterClassBasePath() + "." + name + "AdapterConfigurator");
            ((AdapterConfigurator) type.getDeclaredConstructor().newInstance()).setAdapterOptions(activity, options);
        }
    }
}

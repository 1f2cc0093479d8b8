/*
 * Checks Platform's static helpers against the running activity: app identity, version and storage
 * paths, the packed local time, locale and device values, and config read from resources by name.
 * It also covers vibration and the intents started for URLs, home and settings.
 */
package com.bc.swift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import com.bc.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.Locale;

public class PlatformTest extends AppTestBase {
    @Test
    public void appIdentityAndPaths() {
        assertEquals("com.bc.reversi_free.gp", Platform.getAppId());
        assertEquals("1.2.8", Platform.getAppVersion());
        assertEquals(activity.getFilesDir().getAbsolutePath(), Platform.getDocumentsPath());
        assertEquals(activity.getFilesDir().getAbsolutePath(), Platform.getAppSupportPath());
        assertEquals(activity.getCacheDir().getAbsolutePath(), Platform.getTempPath());
        assertEquals("file:///android_asset/", Platform.getResourcePath());

        // The cache path follows external storage state: when mounted it is the external cache
        // dir, and when unmounted it is null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(activity.getExternalCacheDir().getAbsolutePath(), Platform.getCachePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(Platform.getCachePath());
    }

    @Test
    public void calendarTimePacksTheLocalTime() {
        Calendar now = Calendar.getInstance();
        long time = Platform.getCalendarTime();
        // The packed fields, low bits first, are year (14 bits), month 1 to 12 (4), day of month
        // (5), day of week (3), hour (5), minute at bit 31 (6) and second at bit 37 (6).
        assertEquals(now.get(Calendar.YEAR), time & 0x3fff);
        assertEquals(now.get(Calendar.MONTH) + 1, (time >> 14) & 0xf);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), (time >> 18) & 0x1f);
        assertEquals(now.get(Calendar.DAY_OF_WEEK), (time >> 23) & 7);
        assertEquals(now.get(Calendar.HOUR_OF_DAY), (time >> 26) & 0x1f);
        // Minute and second are compared as total seconds with one second of slack, since the
        // clock may move between reading now and calling getCalendarTime.
        long seconds = now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        assertTrue(Math.abs(((time >> 31) & 0x3f) * 60 + ((time >> 37) & 0x3f) - seconds) <= 1);
    }

    @Test
    public void localeAndDevice() {
        Locale saved = Locale.getDefault();
        // The default locale is changed for these three calls and restored in finally so other
        // tests keep their own.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("FR", Platform.getCountryCode());
            assertEquals("FRA", Platform.getCountryISOAlpha3Code());
            assertEquals("fr", Platform.getLanguageCode());
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals(Build.MODEL, Platform.getDeviceModel());
        assertEquals(35, Platform.getSDKInt());
        assertEquals("35", Platform.getSystemVersion());
    }

    @Test
    public void configIsReadFromTheAppResourcesByName() {
        assertEquals("Reversi", Platform.readConfigString("app_name"));
        // Missing names throw Resources.NotFoundException for bool and int, and reading a text
        // value as a float throws NumberFormatException.
        assertThrows(Resources.NotFoundException.class, () -> Platform.readConfigBool("no_such_flag"));
        assertThrows(Resources.NotFoundException.class, () -> Platform.readConfigInt("no_such_count"));
        assertThrows(NumberFormatException.class, () -> Platform.readConfigFloat("app_name"));
    }

    /**
     * Requires the exact class, not a subclass; because the call is a Runnable, only unchecked
     * throwables can be tested this way.
     */
    private static void assertThrows(Class<? extends Throwable> expected, Runnable call) {
        try {
            call.run();
        } catch (Throwable thrown) {
            assertEquals(expected, thrown.getClass());
            return;
        }
        throw new AssertionError("nothing thrown");
    }

    @Test
    public void vibratesOnlyWhereThereIsAVibrator() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With a vibrator present, vibrateDevice returns true after a 500 ms vibration; without
        // one it returns false.
        shadowOf(vibrator).setHasVibrator(true);
        assertTrue(Platform.vibrateDevice());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        shadowOf(vibrator).setHasVibrator(false);
        assertFalse(Platform.vibrateDevice());
    }

    @Test
    public void launchesStartTheMatchingActivity() {
        Platform.launchURL("https://example.org/rules");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/rules", view.getDataString());

        Platform.launchHome();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        Platform.launchSettings();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // checkActivities(true) makes Robolectric throw when no activity handles an intent;
        // launchURL still returns true and starts nothing, so it absorbs that failure itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(Platform.launchURL("nothing-handles-this:x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

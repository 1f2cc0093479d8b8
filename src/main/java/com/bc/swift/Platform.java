/*
 * Exposes device, locale, storage-path, resource-config and system-launch queries as static
 * methods, most of them resolved through the activity returned by MainActivity.getInstance(), so
 * that instance must exist before they are called. Path getters return absolute directory strings,
 * or null when external storage is unusable. Config readers look up packaged resources by name and
 * type at run time. Launch methods post an Intent to the UI thread and return true at once, before
 * anything has started. getCalendarTime packs the local date and time into one long bit field.
 */
package com.bc.swift;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class Platform {

	private static final String LOG_TAG = "swift/Platform";

	// ---

	public static boolean canVibrateDevice() {
		// The service is cast directly, and the result only reports whether vibration hardware
		// exists; nothing vibrates here.
		Vibrator vibrator = (Vibrator)MainActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		return vibrator.hasVibrator();
	}

	// ---

	public static String getAppId( ) {
		return MainActivity.getInstance().getApplication().getPackageName();
	}

	// ---

	public static String getAppSupportPath( ) {
		// This and getDocumentsPath both return the internal files directory, so files written
		// through either path land in the same place.
		return MainActivity.getInstance().getFilesDir().getAbsolutePath();
	}

	// ---

	public static String getAppVersion() {
		// This stays empty when the package lookup throws, so callers get an empty string rather
		// than an exception in that case.
		String result = "";
		
		try {
			MainActivity context = MainActivity.getInstance();
			String packageName = context.getApplication().getPackageName();
			// Flags 0 requests no extra package data, since only versionName is read.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	// ---

	public static String getCachePath() {
		Context context = MainActivity.getInstance();
		// The external cache directory is used only in the MEDIA_MOUNTED state; any other state,
		// including read-only, yields null, so callers must handle null.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir == null) {
				Logger.logError(LOG_TAG, "getExternalCacheDir returned null.");
				return null;
			}
			return cacheDir.getAbsolutePath();
		}
		else {
			Logger.logError(LOG_TAG, "External storage is not ready, state = " + state);
			return null;
		}
	}

	// ---

	public static long getCalendarTime() {
		Calendar calendar = Calendar.getInstance();
		long year = calendar.get(Calendar.YEAR);
		// Years above 9999 are rejected even though 14 bits could hold up to 16383.
		if (year > 9999) {
			throw new IllegalStateException("getCalendarTime() cannot encode year > 9999");
		}
		long month = calendar.get(Calendar.MONTH) + 1; // Get 1-12 (not 0-11)
		long day = calendar.get(Calendar.DAY_OF_MONTH);
		long dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		long hour = calendar.get(Calendar.HOUR_OF_DAY);
		long minute = calendar.get(Calendar.MINUTE);
		long seconds = calendar.get(Calendar.SECOND);
		// Layout from bit 0: year 14 bits, month at 14, day at 18, Calendar day-of-week (1 Sunday
		// to 7 Saturday) at 23, hour at 26, minute at 31 and seconds at 37, using 43 bits in all;
		// for example, hour 13 contributes 13 << 26 = 872415232.
		return (year & 0x3fff) // 14 bits, 0 - 16383
			| ((month & 0xf) << 14) // 4 bits, 0 - 15
			| ((day & 0x1f) << 18) // 5 bits, 0 - 31
			| ((dayOfWeek & 7) << 23) // 3 bits, 0 - 7
			| ((hour & 0x1f) << 26) // 5 bits, 0 - 31
			| ((minute & 0x3f) << 31) // 6 bits, 0 - 63
			| ((seconds & 0x3f) << 37); // 6 bits, 0 - 63
	}

	// ---

	public static String getCountryCode( ) {
		// This may be an empty string when the default locale has no region.
		return Locale.getDefault().getCountry();
	}

	// ---

	public static String getCountryISOAlpha3Code( ) {
		// getISO3Country throws MissingResourceException when the region has no three-letter code.
		return Locale.getDefault().getISO3Country();
	}

	// ---

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	// ---

	public static String getDocumentsPath( ) {
		return MainActivity.getInstance().getFilesDir().getAbsolutePath();
	}

	// ---

	public static String getLanguageCode( ) {
		return Locale.getDefault().getLanguage();
	}

	// ---

	private static int getResIdentifier(String name, String defType) {
		Context context = MainActivity.getInstance();
		// getIdentifier returns 0 when no resource of that name and type exists, and the
		// readConfig methods pass that 0 on, so their getBoolean, getInteger or getString call
		// throws Resources.NotFoundException.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	// ---

	public static String getResourcePath( ) {
		// This is a URL prefix for the packaged asset folder, not a file-system path.
		return "file:///android_asset/";
	}

	// ---

	public static int getSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	// ---

	public static String getSystemVersion() {
		// The API level is returned as a decimal string, so 33 becomes "33", not the release name.
		return Integer.toString(Build.VERSION.SDK_INT);
	}

	// ---

	public static String getTempPath( ) {
		// This is the internal cache directory, which the system may clear when storage runs low.
		return MainActivity.getInstance().getCacheDir().getAbsolutePath();
	}

	// ---

	public static boolean launchHome(){
		final MainActivity ctx = MainActivity.getInstance();
		// Posting to the UI thread lets these launchers be called from other threads such as the
		// GL thread; the true returned afterwards only means the request was queued.
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				ctx.startActivity(intent);
			}
		});
		return true;
	}

	// ---

	public static boolean launchSettings( ) {
		final MainActivity ctx = MainActivity.getInstance();
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				// FLAG_ACTIVITY_NEW_TASK starts Settings in its own task rather than on this
				// activity's stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
		});
		return true;
	}

	// ---

	public static boolean launchURL( final String strURL ) {
		final MainActivity ctx = MainActivity.getInstance();
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				// Uri.parse does no validation, so a bad URL only shows up as no matching
				// activity, which is logged; the caller has already received true.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
				try {
					ctx.startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
					Logger.logError(LOG_TAG, "android.content.ActivityNotFoundException caught");
				}
			}
		});
		return true;
	}

	// ---

	public static boolean readConfigBool( String key ) {
		int resId = getResIdentifier(key, "bool");
		return MainActivity.getInstance().getResources().getBoolean(resId);
	}

	// ---

	public static float readConfigFloat( String key ) {
		// The float is stored as a string resource and then parsed, so a non-numeric value throws
		// NumberFormatException.
		return Float.parseFloat(readConfigString(key));
	}

	// ---

	public static int readConfigInt( String key ) {
		int resId = getResIdentifier(key, "integer");
		return MainActivity.getInstance().getResources().getInteger(resId);
	}

	// ---

	public static String readConfigString( String key ) {
		int resId = getResIdentifier(key, "string");
		return MainActivity.getInstance().getResources().getString(resId);
	}
	
	// ---

	public static boolean vibrateDevice() {
		Vibrator vibrator = (Vibrator)MainActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator.hasVibrator()) {
			// This vibrates for 500 ms; the return value says whether hardware exists, not whether
			// vibration was felt.
			vibrator.vibrate(500L);
			return true;
		}
		return false;
	}

};

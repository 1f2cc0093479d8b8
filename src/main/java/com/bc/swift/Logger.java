/*
 * Static wrappers over android.util.Log at info, debug, error and warning levels that drop every
 * message unless Config.LOG_ENABLED is true; log and logInfo both write at info level.
 */
package com.bc.swift;

import android.util.Log;

public final class Logger {
    
    public static void log(String logTag, String msg) {
        if (Config.LOG_ENABLED) {
            Log.i(logTag, msg);
        }
    }

    public static void logDebug(String logTag, String msg) {
        if (Config.LOG_ENABLED) {
            Log.d(logTag, msg);
        }
    }

    public static void logError(String logTag, String msg) {
        if (Config.LOG_ENABLED) {
            Log.e(logTag, msg);
        }
    }

    public static void logInfo(String logTag, String msg) {
        if (Config.LOG_ENABLED) {
            Log.i(logTag, msg);
        }
    }

    public static void logWarning(String logTag, String msg) {
        if (Config.LOG_ENABLED) {
            Log.w(logTag, msg);
        }
    }
}

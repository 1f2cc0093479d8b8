/*
 * Entry activity for the game whose static initializer runs before any instance exists. It reads
 * the DEBUG flag of a BuildConfig class by reflection, copies it into Config, and loads either the
 * debug or the release native library.
 */
package com.bc.reversi;

import android.util.Log;

import com.bc.swift.Config;
import com.bc.swift.MainActivity;

import java.lang.reflect.Field;

public final class ReversiActivity extends MainActivity {

    static void loadLibraries() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> buildConfigClass = Class.forName(packageNames[0] + ".BuildConfig");
        Field field = buildConfigClass.getField("DEBUG");
        boolean isDebug = field.getBoolean(null);
        Config.SetDebug(isDebug);
        System.loadLibrary(isDebug ? "reversi_debug" : "reversi");
    }

    @Override protected int getSystemUiVisibilityFlags()
    {
        return super.getSystemUiVisibilityFlags();
    }

    /**
     * This must stay above the static block, because static initializers run in text order and
     * loadLibraries reads this array.
     */
    private static final String[] packageNames = { "com.bc.reversi_free.gp" };
    static {
        try {
            loadLibraries();
        } catch (Exception e) {
            Log.e("ReversiActivity", "Failed to load SO library: Error = " + e.getMessage());
        }
    }
}

/*
 * Static wrapper over the one SharedPreferences instance that PrefsBuilder hands to init. Every
 * getter reads through it. Every setter opens an editor, makes one change and applies it.
 */
package com.obsatro.android.utils;

import android.content.SharedPreferences;

/**
 * Static access to the app's settings file. PrefsBuilder.build must run first, as App.onCreate
 * does; until then every call throws IllegalStateException.
 */
public final class Prefs {

    /**
     * Set only by init; a second init replaces it for all callers.
     */
    private static SharedPreferences preferences;

    private Prefs() {
    }

    /**
     * Package-private, so classes outside this package cannot swap the preferences.
     */
    static void init(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    private static SharedPreferences get() {
        if (preferences == null) {
            throw new IllegalStateException("Prefs used before PrefsBuilder.build");
        }
        return preferences;
    }

    public static int getInt(String key, int defaultValue) {
        return get().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return get().getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    /**
     * apply() changes the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        get().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        get().edit().remove(key).apply();
    }
}

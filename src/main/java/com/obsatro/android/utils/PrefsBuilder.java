/*
 * Fluent builder: each setter stores one option and returns this. build works out the file name,
 * opens the preferences file and passes it to Prefs.init.
 */
package com.obsatro.android.utils;

import android.content.Context;

/**
 * Opens the SharedPreferences file behind Prefs. With the settings suffix the file is named
 * "<name>_settings", e.g. "com.obsatro.android_settings".
 */
public class PrefsBuilder {

    private Context context;
    /**
     * MODE_PRIVATE unless setMode changes it.
     */
    private int mode = Context.MODE_PRIVATE;
    private String name;
    private boolean useSettingsSuffix;

    public PrefsBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public PrefsBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PrefsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public PrefsBuilder setUseSettingsSuffix(boolean useSettingsSuffix) {
        this.useSettingsSuffix = useSettingsSuffix;
        return this;
    }

    public void build() {
        // With no name the package name is used. setContext must be called first, or this line
        // throws a NullPointerException.
        String fileName = name != null ? name : context.getPackageName();
        if (useSettingsSuffix) {
            fileName += "_settings";
        }
        // Each build replaces the preferences Prefs already holds.
        Prefs.init(context.getSharedPreferences(fileName, mode));
    }
}

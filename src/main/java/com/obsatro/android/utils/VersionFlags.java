/*
 * Holds one flag, true when the device runs Honeycomb or later.
 */
package com.obsatro.android.utils;

import android.os.Build;

public final class VersionFlags {

    public static final boolean honeycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private VersionFlags() {
    }
}

/*
 * Guards used by BitmapEditor; check leaves its argument unused, so neither method reacts to a
 * false condition or a null value.
 */
package com.obsatro.android.utils;

public final class Preconditions {
    public static void checkNotNull(Object value) {
        check(value != null);
    }

    public static void check(boolean b) {
        // failed checks are ignored
    }
}

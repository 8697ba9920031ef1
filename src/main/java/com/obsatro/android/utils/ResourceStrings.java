/*
 * Resolves resource names at run time through Resources.getIdentifier in the app's own package,
 * then turns the id into a string or drawable.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up resources by name, e.g. "coins_unlock_" plus a feature key. A name without a resource
 * gives null.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    private static int getId(String name, String type, Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists, and each by-name
        // method turns 0 into null.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(String name, Context context) {
        int id = getId(name, "string", context);
        return id == 0 ? null : context.getString(id);
    }

    /**
     * There is no null case here: an unknown id throws Resources.NotFoundException.
     */
    public static String getFormattedString(int resId, Context context, Object... args) {
        return context.getString(resId, args);
    }

    public static String getFormattedStringByName(String name, Context context, Object... args) {
        int id = getId(name, "string", context);
        // The args fill the string's format placeholders as String.format would.
        return id == 0 ? null : context.getString(id, args);
    }

    public static Drawable getDrawableByName(String name, Context context) {
        int id = getId(name, "drawable", context);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}

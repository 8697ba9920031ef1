/*
 * Builds ColorMatrixColorFilter objects for grayscale and for single-color tints, and keeps them
 * in a shared LruCache of 10 entries so repeated requests get the same instance.
 */
package com.obsatro.android.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.LruCache;

/**
 * Static color filter helper to reuse these.
 *
 */

public final class ColorFilters {

    private static final LruCache<String, ColorFilter> filterCache = new LruCache<String, ColorFilter>(10);

    public static ColorFilter getBlackAndWhiteFilter() {
        ColorFilter filter = filterCache.get("blackAndWhite");
        if (filter == null) {
            // Each of R, G and B becomes 0.33 × (R + G + B) with alpha kept, so (90, 120, 150)
            // turns into about 119 on all three.
            float m[] = {0.33f, 0.33f, 0.33f, 0, 0, 0.33f, 0.33f, 0.33f, 0, 0, 0.33f, 0.33f, 0.33f, 0, 0, 0, 0, 0, 1, 0};
            filter = new ColorMatrixColorFilter(m);
            filterCache.put("blackAndWhite", filter);
        }

        return filter;
    }

    public static ColorFilter getFilterFromHex(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        int c = Color.parseColor(color);
        return getRgbFilter(Color.red(c), Color.green(c), Color.blue(c));
    }

    public static ColorFilter getFilterFromColor(int color) {
        return getRgbFilter(Color.red(color), Color.green(color), Color.blue(color));
    }

    public static ColorFilter getRgbFilter(int red, int green, int blue) {
        ColorFilter filter = filterCache.get("color_" + red + "_" + green + "_" + blue);
        if (filter == null) {
            // Input colors are ignored: each pixel gets the given red, green and blue with its own
            // alpha, so 255, 0, 0 paints every visible pixel red.
            float m[] =
                    {0, 0, 0, 0, red,
                            0, 0, 0, 0, green,
                            0, 0, 0, 0, blue,
                            0, 0, 0, 1, 0};
            ColorMatrix colorMatrix = new ColorMatrix(m);
            filter = new ColorMatrixColorFilter(colorMatrix);
            filterCache.put("color_" + red + "_" + green + "_" + blue, filter);
        }

        return filter;
    }
}

package com.obsatro.android.utils;

import android.content.res.Resources;

/**
 * Converts between dp and pixels with the display density, e.g. 40 dp is 80 px at density 2.0.
 */
public final class Density {

    private Density() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}

/*
 * Image transformation that blurs a bitmap through BitmapBlur with a fixed radius and mode; the
 * no-argument form uses radius 15 in normal mode.
 */
package com.obsatro.android.image;

import android.graphics.Bitmap;

import com.obsatro.android.utils.BitmapBlur;

public class BlurTransformation implements ImageTransformation {
    private boolean fastMode;
    private int radius;

    public BlurTransformation() {
        this(15, false);
    }

    public BlurTransformation(int radius, boolean fastMode) {
        this.radius = radius;
        this.fastMode = fastMode;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        return BitmapBlur.blur(bitmap, this.radius, fastMode);
    }

    @Override
    public String getKey() {
        // The key holds only the radius, so radius 15 gives "blurred_15" whether or not fastMode
        // is set.
        return "blurred_" + radius;
    }
}

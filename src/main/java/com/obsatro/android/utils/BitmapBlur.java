/*
 * Blurs a bitmap with the RenderScript intrinsic blur, optionally shrinking it to a sixth of each
 * side first, and returns a new bitmap.
 */
package com.obsatro.android.utils;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.obsatro.android.App;

public class BitmapBlur {

    /**
     * The source image is only read: the work happens on an ARGB_8888 copy, and the bitmap that
     * was blurred is recycled afterwards. Scaling divides each side by 6, so 600×300 becomes
     * 100×50 and the result keeps that smaller size. A radius below 1 returns null;
     * ScriptIntrinsicBlur accepts radii up to 25.
     */
    public static Bitmap blur(Bitmap image, int radius, boolean scale) {

        Bitmap blurredBitmap = image.copy(Bitmap.Config.ARGB_8888, true);

        if (scale) {
            blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, blurredBitmap.getWidth() / 6, blurredBitmap.getHeight() / 6, false);
        }

        if (radius < 1 || blurredBitmap == null) {
            return null;
        }

        Bitmap outputBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final RenderScript rs = RenderScript.create(App.getInstance());
        final Allocation input = Allocation.createFromBitmap(rs, blurredBitmap);
        final Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(outputBitmap);

        blurredBitmap.recycle();

        rs.destroy();

        return outputBitmap;
    }
}

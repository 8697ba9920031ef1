/*
 * Cuts a centred square from the bitmap, then paints it through a shader as a filled circle onto a
 * new ARGB bitmap.
 */
package com.obsatro.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops an image to the largest centred circle; outside the circle stays transparent.
 */
public class CircleTransform implements ImageTransformation {

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // These offsets centre the crop: a 300x200 image gives size 200, x 50, y 0.
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);
        // ARGB_8888 keeps an alpha channel so the corners outside the circle stay transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // createBitmap may return the source itself when the crop covers all of it; only a
        // separate copy is recycled, and the caller's bitmap is left alone.
        if (squared != bitmap) {
            squared.recycle();
        }
        return result;
    }

    @Override
    public String getKey() {
        // Constant because the result depends on no parameter.
        return "circle";
    }
}

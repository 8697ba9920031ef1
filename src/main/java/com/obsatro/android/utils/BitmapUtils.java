package com.obsatro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Scaling for uploaded photos: the shorter side is brought down to minSize and the longer side is
 * kept within maxSize. Smaller images keep their size. For example 3000x4000 with 600 and 4096
 * gives 0.2, so 600x800.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static float calculateScale(Bitmap bitmap, int minSize, int maxSize) {
        return calculateScale(bitmap.getWidth(), bitmap.getHeight(), minSize, maxSize);
    }

    public static float calculateScaleForUri(Context context, Uri uri, int minSize, int maxSize) throws IOException {
        Point size = getImageSize(context, uri);
        return calculateScale(size.x, size.y, minSize, maxSize);
    }

    private static float calculateScale(int width, int height, int minSize, int maxSize) {
        float scale = Math.min(1f, (float) minSize / Math.min(width, height));
        if (Math.max(width, height) * scale > maxSize) {
            scale = (float) maxSize / Math.max(width, height);
        }
        return scale;
    }

    /**
     * Reads only the image bounds; throws IOException when the data is not an image.
     */
    public static Point getImageSize(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException(String.format("failed to read bounds of %s", uri));
        }
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Decodes with the largest power-of-two sample size the ratio allows, then scales the rest of
     * the way and rotates by the given degrees.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, float ratio, int rotation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (ratio * options.inSampleSize * 2 <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = decode(context, uri, options);
        if (sampled == null) {
            throw new IOException(String.format("failed to decode bitmap %s", uri));
        }
        return new BitmapEditor(sampled, true).scale(ratio * options.inSampleSize).rotate(rotation).build();
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }
}

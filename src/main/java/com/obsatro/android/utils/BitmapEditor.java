/*
 * Crops and transforms one source bitmap into a new one with a single Bitmap.createBitmap call.
 * The source is decoded from a content URI or handed in; centerCrop, rotate, rotate180 and scale
 * only change the crop fields or the shared matrix and return this for chaining, reset restores
 * the full-size crop and identity matrix, and build produces the result.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapEditor {
    /**
     * Each transform is post-multiplied, so it applies after those already added.
     */
    private final Matrix matrix = new Matrix();

    private Bitmap bitmap;
    private int cropX;
    private int cropY;
    private int cropHeight;
    private int cropWidth;
    private boolean recycleSource;

    public BitmapEditor(Context context, Uri uri) throws IOException {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(uri);

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap image = BitmapFactory.decodeStream(inputStream);

            // decodeStream gives null for undecodable data, reported here as an IOException; the
            // stream is closed either way.
            if (image == null) {
                throw new IOException(String.format("failed to decode bitmap %s", uri));
            }

            setSource(image, true);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    public BitmapEditor(Bitmap bitmap, boolean recycleBitmap) {
        setSource(bitmap, recycleBitmap);
    }

    private void setSource(Bitmap bitmap, boolean recycleBitmap) {
        Preconditions.checkNotNull(bitmap);

        this.bitmap = bitmap;
        this.recycleSource = recycleBitmap;

        reset();
    }

    public BitmapEditor centerCrop() {
        // A 400×300 bitmap gives cropX 200 − 150 = 50, cropY 0 and a 300×300 centered square.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            cropX = bitmap.getWidth() / 2 - bitmap.getHeight() / 2;
            cropY = 0;
            cropHeight = bitmap.getHeight();
            cropWidth = bitmap.getHeight();
        } else {
            cropX = 0;
            cropY = bitmap.getHeight() / 2 - bitmap.getWidth() / 2;
            cropHeight = bitmap.getWidth();
            cropWidth = bitmap.getWidth();
        }

        return this;
    }

    public BitmapEditor rotate180() {
        matrix.postScale(-1, -1);

        return this;
    }

    public BitmapEditor scale(float factor) {
        matrix.postScale(factor, factor);

        return this;
    }

    public BitmapEditor rotate(int angle) {
        matrix.postRotate(angle);

        return this;
    }

    public BitmapEditor reset() {
        matrix.reset();

        cropX = 0;
        cropY = 0;
        cropHeight = bitmap.getHeight();
        cropWidth = bitmap.getWidth();

        return this;
    }

    public Bitmap build() {
        Bitmap result = null;

        try {
            result = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight, matrix, true);
        } finally {
            // The source is recycled only if this editor owns it and createBitmap returned a
            // different object, so after build the editor's bitmap must not be used again.
            if (recycleSource && bitmap != null && bitmap != result) {
                bitmap.recycle();
            }
        }

        return result;
    }
}

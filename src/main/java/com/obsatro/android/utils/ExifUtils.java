/*
 * Works out an image's upright rotation from a content Uri. On API 24 and up, where ExifInterface
 * can read from an InputStream, it uses the EXIF orientation tag. Below that it uses the media
 * store's orientation column. Every failure gives null, never an exception.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.InputStream;

public final class ExifUtils {

    private ExifUtils() {
    }

    /**
     * Clockwise rotation in degrees that shows the image upright, or null when it is unknown.
     * Reads the EXIF orientation where the platform can read it from a stream, else the media
     * store's orientation column.
     */
    public static Integer getRotation(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                ExifInterface exif = new ExifInterface(inputStream);
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    // Undefined, mirrored and transposed orientations give null, and on this path
                    // the media store is not asked.
                    default:
                        return null;
                }
            } catch (Exception e) {
                // A stream that cannot be opened or parsed also gives null.
                return null;
            } finally {
                // Runs after the return value has been chosen, so the stream is closed on every
                // path.
                IoUtils.closeQuietly(inputStream);
            }
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is the only projected column, and its degrees are returned as stored.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or empty, or when the query threw.
        return null;
    }
}

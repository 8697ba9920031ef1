/*
 * Bitmap step that ImageRequest chains, with getKey naming it in cache keys.
 */
package com.obsatro.android.image;

import android.graphics.Bitmap;

public interface ImageTransformation {
    Bitmap transform(Bitmap bitmap);

    String getKey();
}

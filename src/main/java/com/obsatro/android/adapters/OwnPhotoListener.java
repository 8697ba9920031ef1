/*
 * Callback for the two menu actions chosen on a photo row.
 */
package com.obsatro.android.adapters;

import com.obsatro.android.model.OwnImage;

public interface OwnPhotoListener {
    void onSetMain(OwnImage image);
    void onDelete(OwnImage image);
}

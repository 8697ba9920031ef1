/*
 * Listener whose single method receives a photo Uri.
 */
package com.obsatro.android.ui.fragments;

import android.net.Uri;

public interface PhotoUriCallback {
    void onPhotoUri(Uri uri);
}

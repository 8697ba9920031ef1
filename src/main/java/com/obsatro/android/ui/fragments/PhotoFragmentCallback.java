/*
 * Operations for showing a captured photo file, supplying skip text, registering a
 * PhotoUriCallback, and toggling flash and capture.
 */
package com.obsatro.android.ui.fragments;

import java.io.File;

public interface PhotoFragmentCallback {
    void showPhoto(File photoFile);
    CharSequence getSkipText();

    void setListener(PhotoUriCallback photoUriListener);

    void setFlashVisible(boolean visible);

    void setCaptureEnabled(boolean enabled);
}

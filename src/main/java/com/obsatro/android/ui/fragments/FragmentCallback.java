package com.obsatro.android.ui.fragments;

/**
 * Lets a fragment report that it is done or pass on a message text.
 */
public interface FragmentCallback {
    void onDone();

    void showMessage(String text);
}

package com.obsatro.android.ui.views;

/**
 * Implement this interface to receive a callback when a new Matrix has been applied to the image
 * view.
 */
public interface OnMatrixChangedListener {
    /**
     * May be called on every touch event and animation frame.
     */
    public void onMatrixChanged();
}

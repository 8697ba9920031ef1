/*
 * Called when the user confirms logging out in the dialog.
 */
package com.obsatro.android.ui.fragments;

public interface OnLogoutConfirmedListener {
    public void onConfirmed();
}

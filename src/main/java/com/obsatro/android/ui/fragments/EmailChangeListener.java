package com.obsatro.android.ui.fragments;

/**
 * Callback for the address typed into ChangeEmailDialogFragment.
 */
public interface EmailChangeListener {

    /**
     * Called with the email address entered by the user.
     */
    void onEmailSubmitted(String email);

}

/*
 * Callbacks from ChangePasswordDialogFragment for its OK and close buttons; the OK callback also
 * receives the dialog fragment.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.model.PasswordReset;

public interface PasswordChangeListener {

    void onPasswordResetRequested(PasswordReset passwordReset, ChangePasswordDialogFragment dialogFragment);

    void onCloseRequested();
}

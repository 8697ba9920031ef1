/*
 * Sends a password-reset request for one email address through AccountService while the
 * PasswordForgotActivity's progress overlay is shown. The result returns to the activity on the
 * main thread as either a success dialog or an error on the email field. Completion and
 * cancellation both clear submitTask and hide the overlay.
 */
package com.obsatro.android.ui.activities;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.AccountService;

/**
 * Represents an asynchronous task to request a new password.
 */
public class PasswordResetTask extends ExecutorTask<Void, Void, Boolean> {

    final PasswordForgotActivity activity;
    private final String email;

    PasswordResetTask(PasswordForgotActivity activity, String email) {
        super();
        this.activity = activity;
        this.email = email;
    }

    @Override
    protected void onPreExecute() {
        activity.progressOverlay.showFirst();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return resetInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onResetResult(success);
    }

    protected Boolean resetInBackground(Void... params) {
        Boolean result;
        try {
            AccountService accountService = AccountService.getInstance();
            result = accountService.requestPasswordReset(email);
        } catch (Exception e) {
            // Any exception counts as a failed request, so the user sees the server-error message
            // on the email field.
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    protected void onResetResult(Boolean success) {
        activity.submitTask = null;
        activity.progressOverlay.hideFirst();

        if (success) {
            activity.showSuccessDialog();
        } else {
            activity.emailField.setError(activity.getString(R.string.forgot_password_server_error));
            // Requesting focus moves the user to the field that carries the error.
            activity.emailField.requestFocus();
        }
    }

    @Override
    protected void onCancelled() {
        activity.submitTask = null;
        activity.progressOverlay.hideFirst();
    }
}

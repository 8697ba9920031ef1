/*
 * Authenticates with an email and password through AuthService off the main thread while the
 * LoginActivity's progress overlay is shown. On success it resets the counter and sync-event
 * state, marks the password as available and opens DrawerActivity as a fresh task. On failure it
 * puts an error on the password field. Completion and cancellation both clear the activity's
 * loginTask field and hide the overlay.
 */
package com.obsatro.android.ui.activities;

import android.content.Intent;
import android.os.Build;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.CountService;
import com.obsatro.android.services.CounterService;
import com.obsatro.android.services.UserAccountStore;

/**
 * Represents an asynchronous login task used to authenticate
 * the user.
 */
public class LoginTask extends ExecutorTask<Void, Void, Boolean> {

    final LoginActivity activity;
    private final String email;
    private final String password;

    LoginTask(LoginActivity activity, String email, String password) {
        super();
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        activity.progressOverlay.showFirst();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onLoginResult(success);
    }

    protected Boolean loginInBackground(Void... params) {
        Boolean result;
        try {
            AuthService authService = AuthService.getInstance();
            result = authService.login(email, password);
        } catch (Exception e) {
            // Any exception is treated as a failed login, which the user sees as the
            // incorrect-login error on the password field.
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    protected void onLoginResult(Boolean success) {
        activity.loginTask = null;
        activity.progressOverlay.hideFirst();

        if (success) {
            Intent intent = new Intent(activity, DrawerActivity.class);

            // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices get just NEW_TASK
            // and CLEAR_TOP. With CLEAR_TASK the whole task, this login screen included, is
            // cleared before the drawer starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // State left from any earlier session is cleared before the drawer starts.
            CounterService.getInstance().clearCounters();
            CountService.getInstance().clearSyncEvents();
            UserAccountStore.getInstance().setPasswordAvailable(true);
            activity.startActivity(intent);
        } else {
            activity.passwordField.setError(activity.getString(R.string.error_incorrect_login_data));
            activity.passwordField.requestFocus();
        }
    }

    @Override
    protected void onCancelled() {
        activity.loginTask = null;
        activity.progressOverlay.hideFirst();
    }
}

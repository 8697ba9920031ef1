/*
 * Decides at app start whether an existing session can skip the intro. initSession checks the
 * login state in the background: a logged-out user gets an anonymous login, and a logged-in user
 * whose data isn't refreshed has the account store reset. onSessionReady clears startupTask, hides
 * the loading view, and then either opens DrawerActivity with a fade or plays the intro animation.
 */
package com.obsatro.android.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.UserAccountStore;

public class StartupTask extends ExecutorTask {
    final StartActivity activity;

    public StartupTask(StartActivity startActivity) {
        this.activity = startActivity;
    }

    protected Boolean initSession(Void... params) {
        boolean success = false;
        try {
            boolean isLoggedIn = AuthService.getInstance().isLoggedIn();
            if (!isLoggedIn) {
                AuthService.getInstance().loginAnonymous();
            } else if (!UserAccountStore.getInstance().isUserDataRefreshed()) {
                UserAccountStore.getInstance().reset();
            }
            // Reports the login state from before the call, so a fresh anonymous login still
            // returns false and leads to the intro. An exception also gives false.
            success = isLoggedIn;
        } catch (Exception e) {
            Log.e(StartActivity.class.getSimpleName(), "" + e.getMessage(), e);
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPreExecute() {
        this.activity.loadingController.showFirst();
    }

    protected void onSessionReady(Boolean success) {
        this.activity.startupTask = null;
        this.activity.loadingController.hideFirst();
        if (success.booleanValue()) {
            Intent intent = new Intent(this.activity, DrawerActivity.class);
            // The flag set depends on the platform version, and setFlags in each branch replaces
            // any flags already on the intent.
            if (Build.VERSION.SDK_INT >= 11) {
                intent.setFlags(335577088);
            } else {
                intent.setFlags(335544320);
            }
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            // Returning here keeps the intro animation from playing once the drawer has been
            // started.
            return;
        }
        this.activity.playIntroAnimation();
    }

    @Override
    protected void onCancelled() {
        this.activity.startupTask = null;
        this.activity.loadingController.hideFirst();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return initSession();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSessionReady((Boolean) result);
    }
}

/*
 * Logs the user out on a worker thread and, on success, restarts the app at LoginActivity.
 * doInBackground records the logout event before calling AuthService, and an exception from either
 * call leaves the result false. Both completion and cancellation clear the owner fragment's
 * diamondsTask field.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.ui.activities.LoginActivity;

public class LogoutTask extends ExecutorTask<Void, Void, Boolean> {

    final NavigationDrawerFragment owner;

    public LogoutTask(NavigationDrawerFragment owner1) {
        owner = owner1;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        try {
            EventTracker.getInstance().trackLogout();
            result = AuthService.getInstance().logout(true);
        } catch (Exception e) {
            Log.e(NavigationDrawerFragment.TAG, "logout failure", e);
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        owner.diamondsTask = null;
        if (result) {
            Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the existing activity stack, so Back cannot
            // return to screens from the logged-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            owner.startActivity(intent);
        }
    }

    @Override
    protected void onCancelled() {
        owner.diamondsTask = null;
    }
}

/*
 * Loads the stored profile selection in the background and hands it to the registration activity's
 * pager on the main thread. loadProfile keeps the selection in the profile field and returns true
 * only when it is non-null; any exception is logged and yields false. onProfileLoaded and
 * onCancelled both clear the activity's locationTask reference and hide the progress overlay, and
 * they log any failure there instead of throwing.
 */
package com.obsatro.android.ui.activities;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

public class ProfileLoadTask extends ExecutorTask {
    final RegActivity activity;
    private ProfileSelection profile;

    ProfileLoadTask(RegActivity regActivity) {
        this.activity = regActivity;
    }

    protected Boolean loadProfile(Void... params) {
        boolean loaded = false;
        try {
            this.profile = ProfileDataManager.getInstance().getSelection();
            if (this.profile != null) {
                loaded = true;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
        return Boolean.valueOf(loaded);
    }

    /**
     * On false, setupPager is skipped, so the overlay is hidden but the pager is not built.
     */
    protected void onProfileLoaded(Boolean success) {
        try {
            this.activity.locationTask = null;
            if (success.booleanValue()) {
                this.activity.setupPager(this.profile);
            }
            this.activity.progressOverlay.hideFirst();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
    }

    @Override
    protected void onCancelled() {
        try {
            this.activity.locationTask = null;
            this.activity.progressOverlay.hideFirst();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        onProfileLoaded((Boolean) result);
    }
}

/*
 * Loads the profile selection for RegAboutFragment, preferring the activity's cached
 * profileSelection and otherwise asking ProfileDataManager, then hands it to the fragment's
 * applySelection. onPreExecute shows the progress view; onLoaded and onCancelled both hide it and
 * clear the owner's loadTask so a later view can start a new load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

public class RegAboutLoadTask extends ExecutorTask {
    final RegAboutFragment owner;
    ProfileSelection selection;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded((Boolean) result);
    }

    RegAboutLoadTask(RegAboutFragment parent) {
        owner = parent;
    }

    /**
     * Any exception is logged and reported as false, so onLoaded hides the progress view but skips
     * applySelection.
     */
    protected Boolean loadProfile(Void... voids) {
        try {
            selection = owner.activity.profileSelection != null
                    ? owner.activity.profileSelection
                    : ProfileDataManager.getInstance().getSelection();
            return (selection != null);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error during execution", ex);
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        owner.progressHelper.showFirst();
    }

    protected void onLoaded(Boolean result) {
        owner.loadTask = null;
        owner.progressHelper.hideFirst();

        if (result) {
            owner.applySelection(selection);
        }
    }

    @Override
    protected void onCancelled() {
        owner.loadTask = null;
        owner.progressHelper.hideFirst();
    }
}

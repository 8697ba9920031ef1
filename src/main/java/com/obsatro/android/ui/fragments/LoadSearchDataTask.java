/*
 * Fetches the user's own account and the profile selection for SearchLooksFragment, and toggles
 * the fragment's loadingSwitcher around the load. doInBackground stores both results in fields,
 * and onPostExecute hands them to applyAccountAndSelection only when both are present. Both
 * onPostExecute and onCancelled clear fragment.loadTask, which the fragment checks before starting
 * a new task.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;

public class LoadSearchDataTask extends ExecutorTask<Void, Void, Boolean> {

    final SearchLooksFragment fragment;
    private OwnAccount account;
    private ProfileSelection selection;

    public LoadSearchDataTask(SearchLooksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result;
        try {
            account = UserAccountStore.getInstance().getOwnAccount();
            selection = ProfileDataManager.getInstance().getSelection();
            // A null from either store, or any exception, yields false, and the fragment then
            // keeps its current values.
            result = account != null && selection != null;

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            result = false;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingSwitcher.showFirst();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.loadTask = null;
        fragment.loadingSwitcher.hideFirst();
        if (result) {
            fragment.applyAccountAndSelection(account, selection);
        }
    }

    @Override
    protected void onCancelled() {
        fragment.loadTask = null;
        fragment.loadingSwitcher.hideFirst();
    }
}

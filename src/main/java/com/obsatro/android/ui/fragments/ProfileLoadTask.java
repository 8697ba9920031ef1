/*
 * Loads the data OwnProfileEroticFragment needs. The constructor takes the selection and account
 * already held by the enclosing OwnProfileFragment and expects that host to be found. The
 * background step fetches only what is still null, and the UI callbacks switch the owner's loading
 * views and deliver the result.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.utils.FragmentUtils;

public class ProfileLoadTask extends ExecutorTask {
    private ProfileSelection profileSelection;
    private OwnAccount ownAccount;
    final OwnProfileEroticFragment owner;



    public ProfileLoadTask(OwnProfileEroticFragment owner) {
        this.owner = owner;

        // The host's fields are read when the task is created; any that are still null are fetched
        // in the background.
        this.profileSelection = FragmentUtils.findHost(owner, OwnProfileFragment.class).selection;
        this.ownAccount = FragmentUtils.findHost(owner, OwnProfileFragment.class).account;


    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground();
    }

    protected Boolean loadInBackground(Void... params) {
        try {
            profileSelection = profileSelection != null ? profileSelection : ProfileDataManager.getInstance().getSelection();
            ownAccount = ownAccount != null ? ownAccount : UserAccountStore.getInstance().getOwnAccount();
            // Success depends only on the account; the selection may still be null, and
            // onProfileLoaded handles that.
            return ownAccount != null;
        } catch (Exception e) {
            Log.e(OwnProfileEroticFragment.TAG, "Error during execution", e);
        }
        // Reached only after an exception, which is reported to the owner as a failed load.
        return false;
    }

    @Override
    protected void onPreExecute() {
        owner.loadingController.showFirst();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);

    }

    protected void handleResult(Boolean result) {
        // Clearing the owner's reference lets its next onResume start a new load.
        owner.loadTask = null;
        owner.loadingController.hideFirst();
        if (result != null && result) {
            owner.onProfileLoaded(ownAccount, profileSelection);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled load delivers nothing; it only clears the reference and restores the loading
        // views.
        owner.loadTask = null;
        owner.loadingController.hideFirst();
    }
}

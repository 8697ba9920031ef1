/*
 * Loads the own account and the profile selection in the background for SearchPreferencesFragment,
 * showing the owner's progress controller while it runs. A load counts as successful only when
 * both values are non-null; any exception is logged and treated as failure. On completion or
 * cancellation the task clears the owner's loadTask and hides progress, and only a successful
 * result is passed to applyAccount.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;

public class SearchPreferencesLoadTask extends ExecutorTask<Void, Void, Boolean> {
	final SearchPreferencesFragment owner;
	
	private OwnAccount account;
	private ProfileSelection selection;
	
	public SearchPreferencesLoadTask(final SearchPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;

		try {
			this.account = UserAccountStore.getInstance().getOwnAccount();

			selection = ProfileDataManager.getInstance().getSelection();
			
			if (account != null && selection != null)
				result = true;
		} catch (Exception e) {
			Log.e(SearchPreferencesFragment.TAG, "Error during execution", e);
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		owner.progressController.showFirst();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		owner.loadTask = null;
		owner.progressController.hideFirst();

		if (result)
			owner.applyAccount(account, selection);
	}

	@Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.progressController.hideFirst();
	}
}

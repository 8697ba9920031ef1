/*
 * Fetches the own account and the profile option catalogue for OwnProfileLooksFragment in the
 * background and hands them back when done. The constructor takes whatever the host
 * OwnProfileFragment already holds, and loadData fills any gaps from ProfileDataManager and
 * UserAccountStore. onLoaded clears the fragment's loadTask, hides its overlay and calls setData
 * only when both values exist.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.FragmentUtils;

public class LoadProfileTask extends ExecutorTask
{
	final OwnProfileLooksFragment owner;

	ProfileSelection selection;
	OwnAccount account;

	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadData();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onLoaded((Boolean) result);
	}
	
	LoadProfileTask(OwnProfileLooksFragment owner)
	{
		super();
		this.owner = owner;
		
		selection = FragmentUtils.findHost(owner, OwnProfileFragment.class).selection;
		account = FragmentUtils.findHost(owner, OwnProfileFragment.class).account;
	}

	protected Boolean loadData(Void... params)
	{
		try
		{
			// Values already held by the host win; the singletons are asked only for the missing
			// ones, and any exception counts as a failed load.
			this.selection = selection != null ? selection : ProfileDataManager.getInstance().getSelection();
			this.account = this.account != null ? account : UserAccountStore.getInstance().getOwnAccount();

			return this.account != null && this.selection != null;
		}
		catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Error during execution", e);
			return false;
		}
	}

	@Override
	protected void onPreExecute()
	{
		owner.loadingOverlay.showFirst();
	}

	protected void onLoaded(Boolean done)
	{
		// Clearing loadTask lets the fragment's next onResume start a new load.
		owner.loadTask = null;
		owner.loadingOverlay.hideFirst();

		if (done)
		{
			owner.setData(account, selection);
		}
	}

	@Override
	protected void onCancelled()
	{
		owner.loadTask = null;
		owner.loadingOverlay.hideFirst();
	}
}

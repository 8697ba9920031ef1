/*
 * Reads the own account, images and profile selection in the background for OwnProfileFragment.
 * The load counts as successful only if no exception occurred and all three are non-null. On
 * completion or cancellation it clears fragment.loadTask and hides the progress view, and only a
 * successful result reaches setData.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;

import java.util.List;

public class OwnProfileTask extends ExecutorTask<Void, Void, Boolean> {
	OwnAccount account;
	List<OwnImage> images;
	ProfileSelection selection;

	final OwnProfileFragment fragment;

	public OwnProfileTask(OwnProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = true;
		try {
			account = UserAccountStore.getInstance().getOwnAccount();
			images = ImageService.getInstance().getImages();
			selection = ProfileDataManager.getInstance().getSelection();

			// A single missing piece fails the whole load, so setData never receives a partial set
			// from here.
			if(account == null || images == null || selection == null) {
				result = false;
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error during execution", e);
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		fragment.loadTask = null;
		fragment.progressHelper.hideFirst();

		if (aBoolean) {
			fragment.setData(account, images, selection);
		}
	}

	@Override
	protected void onCancelled() {
		fragment.loadTask = null;
		fragment.progressHelper.hideFirst();
	}
}

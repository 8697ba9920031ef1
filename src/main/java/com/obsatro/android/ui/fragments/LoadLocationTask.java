/*
 * Loads the own account, the profile selection and the account's country, subregion and region for
 * OwnProfilePageFragment. The constructor copies selection and account from the host
 * OwnProfileFragment. loadLocation fetches only the ones still null, so cached values skip the
 * services. onPreExecute shows scrollProgress; onPostExecute and onCancelled hide it and clear the
 * page's loadTask field, and showProfile is called only on success.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Location;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.FragmentUtils;

public class LoadLocationTask extends ExecutorTask {

	final OwnProfilePageFragment owner;
	OwnAccount account;
	Location location;
	ProfileSelection selection;

	LoadLocationTask(OwnProfilePageFragment container) {
		owner = container;
		// The page must be hosted by an OwnProfileFragment when this task is built, since the
		// host's fields are read directly.
		selection = FragmentUtils.findHost(container,
				OwnProfileFragment.class).selection;
		account = FragmentUtils.findHost(container,
				OwnProfileFragment.class).account;
	}

	protected Boolean loadLocation(Void... params) {
		boolean result = true;
		try {
			selection = selection == null ?
					ProfileDataManager.getInstance().getSelection()
						: selection;
			account = account == null ?
					UserAccountStore.getInstance().getOwnAccount()
						: account;
			// With no country on the profile, location stays null, and the result can still be
			// true because only account and selection decide it.
			if (account != null && account.getProfile() != null
					&& account.getProfile().getCountry() != null) {
				location = new Location();
				location.country = GeoRepository.getInstance().getCountry(
						Long.valueOf(account.getProfile().getCountry().longValue()));
				// Region is found through the subregion's region id, so it is filled only when a
				// subregion resolved; e.g. a profile with a country but no subregion yields a
				// location holding only the country.
				if (account.getProfile().getSubRegion() != null) {
					location.subregion = GeoRepository.getInstance().getSubregion(
							account.getProfile().getSubRegion().longValue());
					if (location.subregion != null) {
						location.region = GeoRepository.getInstance().getRegion(
								location.subregion.getRegionId());
					}
				}
			}
			result = account != null && selection != null;
		}
		catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error during execution", ex);
			result = false;
		}
		return result;
	}

	protected void onLocationLoaded(Boolean result) {
		owner.loadTask = null;
		owner.scrollProgress.hideFirst();
		if (result) {
			owner.showProfile(account, location, selection);
		}
	};

	@Override
	protected Object doInBackground(Object[] params) {
		return loadLocation();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLocationLoaded((Boolean) result);
	}

	@Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.scrollProgress.hideFirst();
	}

	@Override
	protected void onPreExecute() {
		owner.scrollProgress.showFirst();
	}

}

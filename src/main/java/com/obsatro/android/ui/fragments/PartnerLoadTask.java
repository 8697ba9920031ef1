/*
 * Loads the partner account for a HotOrNotImageFragment in the background and hands it back to the
 * fragment. The background step takes the partner embedded in the vote image, or else fetches it
 * by voted id. It then attaches subregion and region objects to the profile so the fragment can
 * show the region name. The pre and post steps toggle the fragment's loading indicator and clear
 * its loadTask so that a later onResume can start a new load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.UserAccountStore;

public class PartnerLoadTask extends ExecutorTask {
	final HotOrNotImageFragment owner;

	public PartnerLoadTask(HotOrNotImageFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadPartner();
	}

	@Override
	protected void onPostExecute(Object result) {
		onPartnerLoaded((PartnerAccount) result);
	}

	protected PartnerAccount loadPartner(Void... params) {
		PartnerAccount partner = null;
		try {
			// Use the partner attached to the vote image, else look it up by id
			String uid = owner.getVotedId();
			partner = owner.voteImage != null ? owner.voteImage.getPartner() : null;
			if (partner == null) {
				partner = UserAccountStore.getInstance().getPartnerAccount(uid);
			}
			// Region data is attached only when the profile has a subregion id; otherwise the
			// region line stays blank.
			if (partner != null && partner.getProfile() != null && partner.getProfile().getSubRegion() != null) {
				Subregion subregion = GeoRepository.getInstance().getSubregion(partner.getProfile().getSubRegion().longValue());
				partner.getProfile().setTransientSubregion(subregion);
				Region region = GeoRepository.getInstance().getRegion(subregion.getRegionId());
				partner.getProfile().setTransientRegion(region);
			}
		} catch (Exception ex) {
			// Any failure is logged and yields null, which onPartnerLoaded treats as nothing to
			// show.
			Log.e(HotOrNotImageFragment.TAG, "Error during execution", ex);
			partner = null;
		}
		return partner;
	}

	@Override
	protected void onPreExecute() {
		owner.loadingController.showFirst();
	}

	protected void onPartnerLoaded(PartnerAccount result) {
		// Clearing loadTask lets the fragment start a new load later.
		owner.loadTask = null;
		owner.loadingController.hideFirst();
		if (result != null) {
			owner.showPartner(result);
		}
	}

	@Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.loadingController.hideFirst();
	}
}

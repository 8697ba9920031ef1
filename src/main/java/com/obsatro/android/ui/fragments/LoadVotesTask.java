/*
 * Loads the vote images in the background for HotOrNotSelectionFragment. It first reads the coin
 * balance into the fragment, then tries up to twice to get a non-empty image list, attaching
 * region data to each partner profile. The UI callbacks drive the fragment's progress view and
 * pass it the results.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;
import android.view.View;

import com.obsatro.android.api.ApiClient;
import com.obsatro.android.api.CoinService;
import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.model.VoteImage;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.VoteService;

import java.util.List;

public class LoadVotesTask extends OwnAccountLoadTask {

	final HotOrNotSelectionFragment fragment;

	public LoadVotesTask(HotOrNotSelectionFragment fragment) {
		this.fragment = fragment;
	}

	private List<VoteImage> images;


	@Override
	protected Boolean loadAccount(Void... params) {
		images = null;
		try {
			// The width ratio holds only during this load; the finally block restores full screen
			// on every exit path.
			ApiClient.setWidthRatio(0.5f);
			fragment.coins = CoinService.getInstance().getCoinBalance();
			int counter = 0;
			// counter 0 and 1 each fetch once, and counter 2 breaks. So there are at most two
			// fetches, and each is followed by a 3.5 s sleep, even when it succeeds.
			while (images == null || images.size() < 1) {
				if (counter < 2) {
					images = VoteService.getInstance().getVoteImages();
					try {
						Thread.sleep(3500);
					} catch (InterruptedException e) {
						// ... ignore
					}
					if (images != null && images.size() > 0) {
						// Looks up each partner's subregion and its region and stores them on the
						// profile. Profiles without a subregion id are left unchanged.
						for (VoteImage image : images) {
							if (image.getPartner() != null
							&& image.getPartner().getProfile() != null
							&& image.getPartner().getProfile().getSubRegion() != null) {
								Subregion subregion = GeoRepository.getInstance().getSubregion(
									image.getPartner().getProfile().getSubRegion().longValue());
								image.getPartner().getProfile().setTransientSubregion(subregion);
								Region region = GeoRepository.getInstance().getRegion(subregion.getRegionId());
								image.getPartner().getProfile().setTransientRegion(region);
							}
						}
						break;
					}
				} else {
					break;
				}
				counter++;
			}
			// An empty list still counts as success here, and showImages then shows the empty
			// view.
			return images != null && super.loadAccount();
		} catch (Exception e) {
			Log.e(HotOrNotSelectionFragment.TAG, "failed to get list of Vote images", e);
		} finally {
			ApiClient.setFullScreen();
		}
		return false;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgress();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Clears the shared reference before updating the UI, so the next onResume can start a new
		// load.
		fragment.loadTask = null;
		fragment.hideProgress();
		if (result) {
			fragment.showImages(images);
			// account comes from OwnAccountLoadTask and is read only after a successful load.
			fragment.straightFemale = account.isStraightFemale();
			fragment.coinsLayout.setVisibility(fragment.straightFemale ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onCancelled() {
		fragment.loadTask = null;
		fragment.hideProgress();
	}

}

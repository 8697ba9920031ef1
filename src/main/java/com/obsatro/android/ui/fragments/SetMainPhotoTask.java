/*
 * Marks one of the user's own photos as the main one, then reloads the photo list and the
 * picture-upload free-coins package for OwnProfilePhotosFragment. onPreExecute shows the
 * fragment's loader and doInBackground runs setMainPhoto. onPostExecute and onCancelled hide the
 * loader and clear the fragment's mainPhotoTask field, which re-enables set-main taps. The
 * reloaded list is also stored in the host OwnProfileFragment's images field for later tasks.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.FragmentUtils;

import java.util.List;

public class SetMainPhotoTask extends ExecutorTask {

	final OwnProfilePhotosFragment owner;
	Long imageId;
	List<OwnImage> photos;
	private FreeCoinsPackage coinsPackage;

	SetMainPhotoTask(OwnProfilePhotosFragment container, Long imageId) {
		owner = container;
		this.imageId = imageId;
	}

	protected Boolean setMainPhoto(Void... params) {
		boolean result = true;
		try {
			if (imageId != null) {
				ImageService.getInstance().setMainImage(imageId);
				// Reset only after a real change; a null id just reloads the list and package.
				UserAccountStore.getInstance().reset();
			}
			photos = ImageService.getInstance().getImages();
			FragmentUtils.findHost(owner,
					OwnProfileFragment.class).images = photos;
			coinsPackage = CoinService.getInstance().getFreeCoinsPackage(
					CoinTransactionType.PICTURE_UPLOAD, true);
			// Both values are required, since showPhotos reads the coins package without a null
			// check.
			result = photos != null && coinsPackage != null;
		}
		catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error during execution", ex);
			result = false;
		}
		return result;
	}

	protected void onMainSet(Boolean result) {
		// Cleared before the result check, so a failed request still lets the user try again.
		owner.mainPhotoTask = null;
		owner.loader.hideFirst();
		if (result) {
			owner.showPhotos(photos, coinsPackage);
		}
	};

	@Override
	protected Object doInBackground(Object[] params) {
		return setMainPhoto();
	}

	@Override
	protected void onPostExecute(Object result) {
		onMainSet((Boolean) result);
	}

	@Override
	protected void onCancelled() {
		owner.mainPhotoTask = null;
		owner.loader.hideFirst();
	}

	@Override
	protected void onPreExecute() {
		owner.loader.showFirst();
	}

}

/*
 * Deletes one of the user's own photos, then reloads the photo list and the picture-upload
 * free-coins package and hands both to the owning OwnProfilePhotosFragment. onPreExecute shows the
 * fragment's loader and doInBackground runs deletePhoto. onPostExecute and onCancelled hide the
 * loader and clear the fragment's deleteTask field, which is what lets the fragment start another
 * delete. The reloaded list is also stored in the host OwnProfileFragment's images field, so later
 * tasks can reuse it.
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

public class DeletePhotoTask extends ExecutorTask {

	final OwnProfilePhotosFragment owner;
	Long imageId;
	List<OwnImage> photos;
	private FreeCoinsPackage coinsPackage;

	DeletePhotoTask(OwnProfilePhotosFragment container, Long imageId) {
		owner = container;
		this.imageId = imageId;
	}

	protected Boolean deletePhoto(Void... params) {
		boolean result = true;
		try {
			if (imageId != null) {
				ImageService.getInstance().deleteImage(imageId);
				// The account store is reset only when an image was actually deleted; with a null
				// id the task just reloads the list and package.
				UserAccountStore.getInstance().reset();
			}
			photos = ImageService.getInstance().getImages();
			FragmentUtils.findHost(owner,
					OwnProfileFragment.class).images = photos;
			coinsPackage = CoinService.getInstance().getFreeCoinsPackage(
					CoinTransactionType.PICTURE_UPLOAD, true);
			// Success needs both values, because showPhotos reads the coins package without a null
			// check.
			result = photos != null && coinsPackage != null;
		}
		catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error during execution", ex);
			result = false;
		}
		return result;
	}

	protected void onDeleted(Boolean result) {
		// Cleared first, so a false result still allows the next delete request.
		owner.deleteTask = null;
		owner.loader.hideFirst();
		if (result) {
			owner.showPhotos(photos, coinsPackage);
		}
	};

	@Override
	protected Object doInBackground(Object[] params) {
		return deletePhoto();
	}

	@Override
	protected void onPostExecute(Object result) {
		onDeleted((Boolean) result);
	}

	@Override
	protected void onCancelled() {
		owner.deleteTask = null;
		owner.loader.hideFirst();
	}

	@Override
	protected void onPreExecute() {
		owner.loader.showFirst();
	}

}

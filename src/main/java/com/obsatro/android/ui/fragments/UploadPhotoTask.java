/*
 * Uploads an optional image file, then gathers the account, photos, selection and picture-upload
 * coins package for OwnProfilePhotosFragment. The constructor takes cached selection, images and
 * account from the host OwnProfileFragment, and uploadInBackground fetches only what is missing,
 * except that photos are refetched after an upload. onPreExecute shows the fragment's loader;
 * onPostExecute and onCancelled hide it and clear the fragment's uploadTask field, and applyData
 * receives the results only on success. With a null path it serves as the plain data load run on
 * each resume.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.OwnImage;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.FragmentUtils;

import java.io.File;
import java.util.List;

public class UploadPhotoTask extends ExecutorTask {

	final OwnProfilePhotosFragment owner;
	String filePath;
	ProfileSelection selection;
	OwnAccount account;
	List<OwnImage> photos;
	private FreeCoinsPackage coinsPackage;

	UploadPhotoTask(OwnProfilePhotosFragment container, String filePath) {
		owner = container;
		this.filePath = filePath;
		// The host must be an OwnProfileFragment when the task is built, because its fields are
		// read directly.
		selection = FragmentUtils.findHost(container,
				OwnProfileFragment.class).selection;
		photos = FragmentUtils.findHost(container,
				OwnProfileFragment.class).images;
		account = FragmentUtils.findHost(container,
				OwnProfileFragment.class).account;
	}

	protected Boolean uploadInBackground(Void... params) {
		boolean result = true;
		try {
			boolean hasPic = true;
			if (filePath != null) {
				File f = new File(filePath);
				// The whole file is read into memory through Guava's Files.toByteArray; if reading
				// or uploading throws, the file is kept and the result is false.
				ImageService.getInstance().uploadImage(com.google.common.io.Files.toByteArray(f));
				if (f.exists()) {
					f.delete();
				}
				filePath = null;
				UserAccountStore.getInstance().reset();
			}
			else {
				hasPic = false;
			}
			// hasPic is true only when a file was uploaded, which forces the photo list to be
			// refetched below.
			selection = selection == null ?
					ProfileDataManager.getInstance().getSelection()
						: selection;
			// Cached photos are reused unless a new one was just uploaded
			photos = photos == null || photos.size() < 1 || hasPic ?
					ImageService.getInstance().getImages()
						: photos;
			// The coins package is fetched on every run, since an upload can change whether the
			// reward is still available.
			coinsPackage = CoinService.getInstance().getFreeCoinsPackage(
					CoinTransactionType.PICTURE_UPLOAD, true);
			account = account == null ?
					UserAccountStore.getInstance().getOwnAccount()
						: account;
			// All three values are required; applyData passes the coins package on to showPhotos,
			// which does not check it for null.
			result = account != null && photos != null && coinsPackage != null;
		}
		catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Error during execution", ex);
			result = false;
		}
		return result;
	}

	protected void onUploaded(Boolean result) {
		// Cleared first, so the fragment's next resume or returned file can start a new task even
		// after a failure.
		owner.uploadTask = null;
		owner.loader.hideFirst();
		if (result) {
			owner.applyData(account, photos, selection, coinsPackage);
		}
	};

	@Override
	protected Object doInBackground(Object[] params) {
		return uploadInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		onUploaded((Boolean) result);
	}

	@Override
	protected void onCancelled() {
		owner.uploadTask = null;
		owner.loader.hideFirst();
	}

	@Override
	protected void onPreExecute() {
		owner.loader.showFirst();
	}

}

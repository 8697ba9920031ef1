/*
 * Uploads the image file at a given path as the user's profile photo while the upload activity's
 * progress overlay is shown. It then deletes the local file and resets the UserAccountStore. On
 * success the activity finishes with RESULT_OK; on failure a general error toast appears.
 * Completion and cancellation both clear uploadTask and hide the overlay.
 */
package com.obsatro.android.ui.activities;

import android.app.Activity;
import android.util.Log;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.ToastHelper;

import java.io.File;

/**
 * Represents an asynchronous task used to upload a profile photo.
 */
public class PhotoUploadTask extends ExecutorTask<Void, Void, Boolean> {

    final OwnProfilePhotoUploadActivity activity;
    String photoPath;

    PhotoUploadTask(OwnProfilePhotoUploadActivity activity, String photoPath) {
        super();
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    protected void onPreExecute() {
        activity.progressOverlay.showFirst();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return uploadInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onUploadResult(success);
    }

    protected Boolean uploadInBackground(Void... params) {
        Boolean result;
        try {

            // With no path there is nothing to upload, and the task still reports success.
            if (photoPath != null) {
                File imageFile = new File(photoPath);

                ImageService imageService = ImageService.getInstance();
                // The whole file is read into memory with Guava's Files.toByteArray before upload.
                // A read or upload failure skips the deletion below and returns false.
                imageService.uploadImage(com.google.common.io.Files.toByteArray(imageFile));

                if (imageFile.exists()) {
                    imageFile.delete();
                }

                // Clearing the path means a second run of this method on the same task uploads
                // nothing.
                photoPath = null;
                UserAccountStore.getInstance().reset();
            }

            result = true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            result = false;
        }
        return result;
    }

    protected void onUploadResult(Boolean success) {
        activity.uploadTask = null;
        activity.progressOverlay.hideFirst();

        if (success) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastHelper.showShortToastRes(R.string.activity_reg_complete_error_general);
        }
    }

    @Override
    protected void onCancelled() {
        activity.uploadTask = null;
        activity.progressOverlay.hideFirst();
    }
}

/*
 * Calls PhotoFragment.openCamera on a background thread and shows the fragment's progress overlay
 * before the call and hides it after. A true result enables capture through the callback and shows
 * the preview. Exceptions are logged and count as failure. Finishing or cancelling clears
 * fragment.cameraTask so another task can start.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;

public class PhotoSaveTask extends ExecutorTask {

    final PhotoFragment fragment;

    public PhotoSaveTask(PhotoFragment photoFragment) {
        super();
        fragment = photoFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return savePhoto();
    }

    @Override
    protected void onPostExecute(Object o) {
        onPhotoSaved((Boolean) o);
    }

    protected Boolean savePhoto(Void... params) {
        // Any exception from openCamera becomes false, so onPhotoSaved still hides the overlay.
        try {
            return fragment.openCamera();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.progressOverlay.showFirst();
    }

    protected void onPhotoSaved(Boolean success) {
        // Clearing this reference first lets the fragment start a new camera task.
        fragment.cameraTask = null;
        fragment.progressOverlay.hideFirst();

        if (success) {
            fragment.callback.setCaptureEnabled(true);
            fragment.showPreview();
        }
    }

    @Override
    protected void onCancelled() {
        fragment.cameraTask = null;
        fragment.progressOverlay.hideFirst();
    }


}

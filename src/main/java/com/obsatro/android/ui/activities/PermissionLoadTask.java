/*
 * Looks up, off the main thread, the photo-upload permission for the partner named by the
 * partnerId extra on the activity's intent, while the gallery activity's progress overlay is
 * shown. A found permission is handed back through returnPermission. A null result, whether
 * nothing was found or the lookup threw, shows an error toast instead. Both completion and
 * cancellation clear galleryTask and hide the overlay.
 */
package com.obsatro.android.ui.activities;

import android.util.Log;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Permission;
import com.obsatro.android.services.PermissionService;
import com.obsatro.android.utils.ToastHelper;

/**
 * Represents an asynchronous task used to load photo upload permission
 */
public class PermissionLoadTask extends ExecutorTask<Void, Void, Permission> {

    final PartnerProfileGalleryActivity activity;

    public PermissionLoadTask(PartnerProfileGalleryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Permission doInBackground(Void... params) {
        return loadPermission(params);
    }

    @Override
    protected void onPostExecute(Permission result) {
        onPermissionLoaded(result);
    }

    protected Permission loadPermission(Void... params) {
        try {
            PermissionService permissionService = PermissionService.getInstance();
            Permission permission = permissionService.findPermission(activity.getIntent().getStringExtra("partnerId"));

            if (permission != null) {
                return permission;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }

        // Null covers both a missing permission and a caught exception, so the caller cannot tell
        // them apart.
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.progressOverlay.showFirst();
    }

    protected void onPermissionLoaded(Permission permission) {
        activity.galleryTask = null;
        activity.progressOverlay.hideFirst();

        if (permission != null) {
            activity.returnPermission(permission);
        } else {
            ToastHelper.showShortToast(activity.getResources().getString(R.string.partner_profile_ask_for_photo_upload_error));
        }
    }

    @Override
    protected void onCancelled() {
        activity.galleryTask = null;
        activity.progressOverlay.hideFirst();
    }
}

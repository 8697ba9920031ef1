/*
 * Runs a photo-choosing flow for the user's own profile picture and acts as the callback for a
 * photo fragment. The fragment asks it to open the gallery, passes back the chosen file, and
 * signals the end through setFlashVisible. The activity then either returns the file path to its
 * caller or, when started with "direct_upload", uploads the file itself with a PhotoUploadTask.
 * The upload task is cancelled on destruction.
 */
package com.obsatro.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageButton;

import com.obsatro.android.R;
import com.obsatro.android.ui.fragments.PhotoFragmentCallback;
import com.obsatro.android.ui.fragments.PhotoUriCallback;
import com.obsatro.android.ui.views.ShowHideController;

import java.io.File;

/**
 * Displays the activity for the user to upload his own profile image
 */
public class OwnProfilePhotoUploadActivity extends FragmentActivity implements PhotoFragmentCallback {
    /**
     * Holds the latest file from showPhoto; read by both finishWithResult and startUpload.
     */
    protected File photoFile;
    PhotoUploadTask uploadTask;
    ShowHideController progressOverlay;
    private boolean directUpload;
    protected boolean cancelled = false;
    protected PhotoUriCallback photoPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_profile_photo_upload);
        
        // Defaults to false when there is no intent or no extra, in which case the activity only
        // returns a result.
        directUpload = getIntent() != null ? getIntent().getBooleanExtra("direct_upload", false) : false;

        ImageButton button = (ImageButton)findViewById(R.id.reg_photo_next);
        // Pairs the next button with the progress view so one can be swapped for the other.
        progressOverlay = new ShowHideController(button, findViewById(R.id.photo_upload_progress));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (uploadTask != null) {
            uploadTask.cancelTask();
            uploadTask = null;
        }
    }

    @Override
    public void showPhoto(File file) {
        photoFile = file;
    }

    @Override
    public void setListener(PhotoUriCallback handler) {
        // The handler is stored before the picker launches so that onActivityResult can pass it
        // the picked URI.
        photoPicker = handler;

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // 201: request code for picking a photo from the gallery
        startActivityForResult(photoPickerIntent, 201);
    }

    @Override
    public CharSequence getSkipText() {
        String labelText = getString(R.string.activity_own_profile_photo_upload_cancel);

        SpannableString titleString = new SpannableString(labelText);
        titleString.setSpan(new UnderlineSpan(), 0, titleString.length(), 0);

        return titleString;
    }

    @Override
    public void setFlashVisible(boolean visible) {
        // With directUpload and visible false, the file is uploaded and the activity stays open;
        // in every other case it finishes, and visible true gives RESULT_CANCELED.
        if (directUpload && !visible) {
            startUpload();
        }
        else {
            finishWithResult(visible);
        }
    }

    @Override
    public void setCaptureEnabled(boolean enabled) {
        cancelled = enabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;

        switch (requestCode) {
            case 201:

                if (resultCode == RESULT_OK) {
                    // The picked image URI is forwarded only on RESULT_OK; a cancelled pick does
                    // nothing further.
                    Uri selectedImage = data.getData();

                    if (photoPicker != null) {
                        photoPicker.onPhotoUri(selectedImage);
                    }
                }

                break;

            default:
                handled = false;
                break;
        }

        // Only request codes other than 201 reach this branch.
        if (!handled) {
            if (directUpload) {
                startUpload();
            }
            else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void finishWithResult(boolean cancelled) {
        Intent result = new Intent();
        // The path extra is added only when a file was set, so cancelling before choosing returns
        // no path.
        if (photoFile != null) {
            result.putExtra("outputFile", photoFile.getPath());
        }
        setResult(cancelled ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private void startUpload() {
        // Requires a chosen file, and a held task blocks a second upload.
        if ((photoFile != null) && (uploadTask == null)) {
            uploadTask = new PhotoUploadTask(OwnProfilePhotoUploadActivity.this, photoFile.getPath());
            uploadTask.executeTask(new Void[0]);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED, along with the path if a file was set.
        finishWithResult(true);
    }
}

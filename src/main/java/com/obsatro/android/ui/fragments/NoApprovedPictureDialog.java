/*
 * Builds a dialog about a missing approved picture whose content depends on the static approved
 * flag, which every instance shares. When approved, it shows the subclass's approval message with
 * an OK button. Otherwise it shows upload and close buttons, and onResume starts a
 * FreeCoinsLoadTask that later writes titleView. loadTask keeps onResume from starting a load
 * while one is pending, is cancelled when the view is destroyed, and is cleared by the task itself
 * when it finishes.
 */
package com.obsatro.android.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.ui.activities.OwnProfilePhotoUploadActivity;

/**
 * Dialog shown when the user has no approved picture. Depending on {@link #approved} it either
 * shows a message with an OK button or offers to upload a picture.
 */
public abstract class NoApprovedPictureDialog extends DialogFragment {

    /**
     * Non-null while a free coins load is pending; FreeCoinsLoadTask reads it back and sets it to
     * null.
     */
    FreeCoinsLoadTask loadTask;

    public static boolean approved;

    /**
     * Set in onCreateDialog before onResume starts the load, so the task has a view to write the
     * title into.
     */
    TextView titleView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_no_approved_picture, null);
        builder.setView(view);

        titleView = (TextView)view.findViewById(R.id.dialog_no_own_pic_title);
        view.findViewById(R.id.dialog_no_own_pic_ok).setVisibility(approved?View.VISIBLE:View.GONE);
        view.findViewById(R.id.dialog_no_own_pic_buttons).setVisibility(!approved?View.VISIBLE:View.GONE);

        if (approved) {
            titleView.setText(getApprovalMessage());
            view.findViewById(R.id.dialog_no_own_pic_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            view.findViewById(R.id.dialog_no_own_pic_upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking flag is false for the upload choice and true for the close
                    // choice.
                    EventTracker.getInstance().trackUploadOverlay(false);

                    Intent uploadPhotoIntent = new Intent(getActivity(), OwnProfilePhotoUploadActivity.class);
                    uploadPhotoIntent.putExtra("direct_upload", true);
                    getActivity().startActivity(uploadPhotoIntent);
                    dismiss();
                }
            });
            view.findViewById(R.id.dialog_no_own_pic_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().trackUploadOverlay(true);
                    dismiss();
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadTask == null && !approved) {
            loadTask = new FreeCoinsLoadTask(this);
            loadTask.executeTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            // Clearing the reference lets onResume start a new load if the view is created again.
            loadTask.cancelTask();
            loadTask = null;
        }
    }

    protected abstract String getApprovalMessage();

    /**
     * Format resource for the unapproved title; it receives one argument, either the free coin
     * amount or an empty string.
     */
    protected abstract int getTitleResId();
}

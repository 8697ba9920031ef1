/*
 * Builds a name-entry dialog from the dialog_set_username layout and reports an accepted name to a
 * ContactNameListener. newInstance fixes whether the dialog can be closed, and onCreateDialog
 * reads that flag to either swallow the back key or reveal a close button. The save button trims
 * the input and checks it with Validator.isValidNickname. It then either marks the field as
 * erroneous or passes the name to the listener and dismisses. setListener must be called before
 * the user saves, because the save handler calls the listener without a null check.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.utils.Validator;

public class NameEntryDialogFragment extends DialogFragment {
    /**
     * Set only in newInstance; true makes the dialog cancelable and shows the close button, false
     * blocks dismissal by the back key.
     */
    private boolean closable;
    ContactNameListener listener;

    public void setListener(ContactNameListener listener){
        this.listener = listener;
    }

    public static NameEntryDialogFragment newInstance(boolean closable){
        NameEntryDialogFragment dialog = new NameEntryDialogFragment();
        dialog.closable = closable;
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState){
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_username, null);
        final TextView nameView = (TextView) view.findViewById(R.id.new_username);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //cancel
        builder.setCancelable(closable);
        if(!closable) {
            //disable back button
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                    // Returning true for the back key consumes it, so the non-closable dialog
                    // stays open; other keys return false and get default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        else {
            final View cancelButton = view.findViewById(R.id.close_username);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        view.findViewById(R.id.save_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The error marker and background are reset on every press, so a failed earlier
                // attempt doesn't stay visible after a valid entry.
                view.findViewById(R.id.new_username_error).setVisibility(View.INVISIBLE);
                nameView.setBackgroundResource(R.drawable.shape_edit_text);

                String name = nameView.getText().toString().trim();
                if (!isValidName(name)){
                    view.findViewById(R.id.new_username_error).setVisibility(View.VISIBLE);
                    nameView.setBackgroundResource(R.drawable.shape_edit_text_error);
                    AnalyticsTracker.getInstance().trackEvent(NameEntryDialogFragment.class.getSimpleName(), "Validation", "InvalidNickname");
                }
                else {
                    listener.onNameEntered(name);
                    NameEntryDialogFragment.this.dismiss();
                }
            }
        });

        final Dialog dialog = builder.setView(view).create();
        // Touches outside the dialog never dismiss it, in either mode.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private boolean isValidName(String name) {
        return Validator.isValidNickname(name);
    }
}

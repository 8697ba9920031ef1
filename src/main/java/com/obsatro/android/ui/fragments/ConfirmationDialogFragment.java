/*
 * Asks the user to confirm a cancellation with yes and no buttons. Yes calls the listener's
 * onConfirm and then dismisses; no only dismisses. CancellationDialogFragment creates this dialog
 * and passes in its own listener through setListener.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obsatro.android.R;

public class ConfirmationDialogFragment extends DialogFragment {

    CancellationListener listener;

    public void setListener(CancellationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        TextView areYouSure = (TextView) view.findViewById(R.id.confirmation_are_you_sure);
        // The question text is set here from a string resource, replacing whatever the layout
        // holds.
        areYouSure.setText(getResources().getString(R.string.cancellation_confirmation_text));
        view.findViewById(R.id.confirmation_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, while the dialog is still showing; a null
                // listener is skipped.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.confirmation_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.setView(view).create();
    }
}

/*
 * Shows an alert dialog with new-password and repeated-password inputs and hands the typed values
 * to a PasswordChangeListener. newInstance stores the listener, and onCreateDialog inflates the
 * layout and hides the old-password field. The button handlers are attached in an OnShowListener,
 * once the dialog's buttons exist. OK builds a PasswordReset and passes it, together with this
 * fragment, to the listener without dismissing, so closing is left to the listener. Close
 * dismisses first and then notifies the listener.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsatro.android.R;
import com.obsatro.android.model.PasswordReset;

public class ChangePasswordDialogFragment extends DialogFragment {

    PasswordChangeListener listener;
    EditText newPasswordInput;
    EditText repeatedPasswordInput;

    public static ChangePasswordDialogFragment newInstance(PasswordChangeListener listener) {
        ChangePasswordDialogFragment dialogFragment = new ChangePasswordDialogFragment();
        // A null listener is allowed: both button handlers check for it and then skip the
        // callback.
        dialogFragment.listener = listener;
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_password, null);
        view.findViewById(R.id.change_password_old).setVisibility(View.GONE);
        newPasswordInput = (EditText) view.findViewById(R.id.change_password_new);
        repeatedPasswordInput = (EditText) view.findViewById(R.id.change_password_repeated_new);

        // Null click handlers here only make the buttons appear. The real handlers are set in
        // onShow, because AlertDialog.getButton returns the buttons only after the dialog is
        // shown, and a View.OnClickListener set on a button replaces the default dismiss-on-click
        // behavior.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.close, null);

        final AlertDialog dialog = builder.setView(view).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is not dismissed here; the listener receives this fragment
                        // along with the form, so it can close the dialog when it chooses.
                        if (listener != null) {
                            PasswordReset resetForm = new PasswordReset();
                            resetForm.setNewPassword(newPasswordInput.getText().toString());
                            resetForm.setRepeatedNewPassword(repeatedPasswordInput.getText().toString());
                            listener.onPasswordResetRequested(resetForm, ChangePasswordDialogFragment.this);
                        }
                    }
                });

                button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (listener != null) {
                            listener.onCloseRequested();
                        }
                    }
                });
            }
        });

        return dialog;
    }
}

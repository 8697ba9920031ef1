/*
 * Asks for a new email address and, on OK, passes the typed text to the listener given to
 * newInstance; Close only dismisses. The input view is kept in a field because the OK callback
 * reads it after onCreateDialog has returned.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.obsatro.android.R;

/**
 * Change email address dialog
 */
public class ChangeEmailDialogFragment extends DialogFragment {

    EmailChangeListener listener;
    EditText emailInput;

    /**
     * The listener is stored only in a field, not in the arguments; if it is null, nothing is
     * reported when OK is tapped.
     */
    public static ChangeEmailDialogFragment newInstance(EmailChangeListener listener) {
        ChangeEmailDialogFragment fragment = new ChangeEmailDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_email, null);
        emailInput = (EditText) content.findViewById(R.id.change_email_new);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Notify the listener about the entered email
                        if (listener != null) {
                            // The text is passed exactly as typed, with no trimming or format
                            // check here.
                            listener.onEmailSubmitted(emailInput.getText().toString());
                        }

                        dismiss();
                    }
                }
        );

        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }
        );

        return builder.setView(content).create();
    }
}

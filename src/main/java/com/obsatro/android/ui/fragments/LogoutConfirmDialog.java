/*
 * Asks the user whether to log out, using a yes/no AlertDialog. The caller registers an
 * OnLogoutConfirmedListener with setListener, and "yes" invokes it. "No" only dismisses the
 * dialog.
 */
package com.obsatro.android.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.obsatro.android.R;

public class LogoutConfirmDialog extends DialogFragment {
    public void setListener(OnLogoutConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The question is built from the logout section title with a question mark appended, so
        // changing that string changes the prompt.
        builder.setMessage(getString(R.string.drawer_title_section_logout) + "?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // If no listener was set, "yes" has no effect beyond the button's default
                        // dismissal.
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    OnLogoutConfirmedListener listener;
}

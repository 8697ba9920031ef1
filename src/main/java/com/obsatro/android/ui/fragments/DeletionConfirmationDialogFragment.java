/*
 * Asks the user to confirm a deletion in a custom dialog view. Yes calls the registered
 * FragmentCallback's onDone and then dismisses; No only dismisses.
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

public class DeletionConfirmationDialogFragment extends DialogFragment {

    /**
     * The listener lives only in this field. A dialog recreated by the system has none until
     * setConfirmationListener is called again, and Yes then only dismisses.
     */
    FragmentCallback listener;

    public void setConfirmationListener(FragmentCallback listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        TextView confirmationTextView = (TextView) view.findViewById(R.id.confirmation_are_you_sure);

        confirmationTextView.setText(getResources().getString(R.string.deletion_confirmation_text));

        view.findViewById(R.id.confirmation_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the fragment is still attached.
                if (listener != null) {
                    listener.onDone();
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

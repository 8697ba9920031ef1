/*
 * Shows cancellation reasons as radio buttons, plus close and continue buttons. Picking a reason
 * reports that button's label to the listener at once. Continue dismisses this dialog and opens
 * ConfirmationDialogFragment, which is given the same listener, so its onConfirm reaches the same
 * place. Close only dismisses.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obsatro.android.R;

public class CancellationDialogFragment extends DialogFragment {

    /**
     * Set through setListener; while it is null, neither picked reasons nor the later confirmation
     * are reported.
     */
    CancellationListener listener;

    public void setListener(CancellationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_cancellation, null);

        RadioGroup reasons = (RadioGroup) view.findViewById(R.id.cancellation_reason_group);
        reasons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group's selection is cleared, so only real picks are
                // reported.
                if (checkedId != -1 && listener != null) {
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    // The reason sent is the visible label text of the checked button, not its
                    // view id.
                    String reasonId = button.getText().toString();
                    listener.onReasonSelected(reasonId);
                }
            }
        });

        view.findViewById(R.id.cancellation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.cancellation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
                fragment.setListener(listener);
                fragment.show(getFragmentManager(), ConfirmationDialogFragment.class.getSimpleName());
            }
        });
        return builder.setView(view).create();
    }

}

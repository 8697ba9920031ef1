/*
 * Builds the deletion dialog from a custom layout and wires its radio group, close view and delete
 * button to helper listeners that each keep a reference back to this fragment. Those helpers read
 * the package-visible listener field directly, so setListener must run before the user interacts
 * for reasons and deletion to reach the callback.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioGroup;

import com.obsatro.android.R;

public class DeletionDialogFragment extends DialogFragment {
    FragmentCallback listener;

    public void setListener(FragmentCallback fragmentCallback) {
        this.listener = fragmentCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());

        View viewRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_deletion, null);

        RadioGroup group = (RadioGroup) viewRoot.findViewById(R.id.deletion_reason_group);
        group.setOnCheckedChangeListener(new ReasonCheckedListener(this));

        viewRoot.findViewById(R.id.deletion_close).setOnClickListener(new CloseClickListener(this));
        viewRoot.findViewById(R.id.deletion_btn).setOnClickListener(new DeleteClickListener(this));

        return bld.setView(viewRoot).create();
    }
}

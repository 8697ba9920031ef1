/*
 * Forwards the label of the newly chosen deletion reason to the fragment's callback as a message.
 */
package com.obsatro.android.ui.fragments;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DeletionDialogFragment fragment;

    ReasonCheckedListener(DeletionDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id of -1 means the group was cleared, and a missing callback means nobody listens, so
        // both cases do nothing.
        if (checkedId != -1 && fragment.listener != null) {

            RadioButton button = (RadioButton) group.findViewById(checkedId);

            fragment.listener.showMessage(button.getText().toString());

        }

    }
}

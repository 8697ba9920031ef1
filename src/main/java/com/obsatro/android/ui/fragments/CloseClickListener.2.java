package com.obsatro.android.ui.fragments;

import android.view.View;

/**
 * Closes the dialog without telling the listener anything.
 */
class CloseClickListener implements View.OnClickListener {
    final DeletionDialogFragment fragment;

    CloseClickListener(DeletionDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}

/*
 * Handles the delete button of the deletion dialog by closing that dialog and opening a
 * confirmation dialog that gets the same callback.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DeletionDialogFragment fragment;

    DeleteClickListener(DeletionDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();

        DeletionConfirmationDialogFragment confirmationDialogFragment = new DeletionConfirmationDialogFragment();
        // The callback is passed on unchanged, so if setListener was never called the confirmation
        // dialog receives null.
        confirmationDialogFragment.setConfirmationListener(fragment.listener);
        confirmationDialogFragment.show(fragment.getFragmentManager(), DeletionConfirmationDialogFragment.class.getSimpleName());

    }
}

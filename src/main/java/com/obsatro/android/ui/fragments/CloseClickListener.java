/*
 * A click listener that dismisses whichever of two dialog kinds it was built with; each
 * constructor sets one field and leaves the other null.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

/**
 * Closes the dialog without telling the listener anything.
 */
class CloseClickListener implements View.OnClickListener {
	final FeatureUnlockDialog dialog;
	final DeletionDialogFragment fragment;

	CloseClickListener(FeatureUnlockDialog dialog) {
		this.dialog = dialog;
		this.fragment = null;
	}

	CloseClickListener(DeletionDialogFragment dialogFragment) {
		this.fragment = dialogFragment;
		this.dialog = null;
	}

	@Override
	public void onClick(View view) {
		// A non-null dialog means the FeatureUnlockDialog constructor was used; otherwise the
		// fragment passed to the other constructor is dismissed.
		if (dialog != null) {
			dialog.dismiss();
		} else {
			fragment.dismiss();
		}
	}
}

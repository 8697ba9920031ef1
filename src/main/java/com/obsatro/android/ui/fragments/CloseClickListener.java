package com.obsatro.android.ui.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FeatureUnlockDialog dialog;

	CloseClickListener(FeatureUnlockDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

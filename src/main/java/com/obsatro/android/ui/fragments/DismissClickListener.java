/*
 * Dismisses the terms dialog it was built with whenever the attached view, the OK text, is
 * clicked.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final GtcDialog dialog;

	DismissClickListener(GtcDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

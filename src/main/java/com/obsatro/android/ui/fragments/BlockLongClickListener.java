/*
 * Consumes every long click on the view it is attached to by returning true, so the view's default
 * long-press handling never runs.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class BlockLongClickListener implements View.OnLongClickListener {
	final GtcDialog dialog;

	BlockLongClickListener(GtcDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}

/*
 * Click listener that removes the report overlay from the layout with GONE rather than INVISIBLE.
 * It ignores any accounts set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$3 extends AccountClickListener {

	PartnerProfileFragment$3(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		this.outer.reportOverlay.setVisibility(View.GONE);
	}
}

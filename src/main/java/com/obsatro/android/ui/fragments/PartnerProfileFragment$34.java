/*
 * Click listener that restores the fragment's profile layout, ignoring both the clicked view and
 * any accounts set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$34 extends AccountClickListener {

	PartnerProfileFragment$34(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		this.outer.restoreProfileLayout();
	}
}

/*
 * Click listener that passes the clicked view to the fragment's access$4600, without passing on
 * the accounts set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$5 extends AccountClickListener {

	PartnerProfileFragment$5(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		PartnerProfileFragment.access$4600(this.outer, view);
	}
}

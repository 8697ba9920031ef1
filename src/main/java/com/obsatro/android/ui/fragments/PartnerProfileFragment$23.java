/*
 * Click listener that starts the fragment's wave-open animation with the partner and own accounts
 * set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$23 extends AccountClickListener {

	PartnerProfileFragment$23(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		this.outer.animateWaveOpen(this.partnerAccount, this.ownAccount);
	}
}

/*
 * Relays partner preview loading to the fragment. onStart shows the progress indicator and
 * onCancel hides it. onResult passes the different-partner flag, both accounts and the profile
 * selection unchanged to the fragment's access$5200, and does not hide the progress itself.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.async.PartnerPreviewListener;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.profile.ProfileSelection;

class PartnerProfileFragment$32 implements PartnerPreviewListener {

	PartnerProfileFragment$32(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onStart() {
		this.outer.showProgress();
	}

	@Override
	public void onResult(boolean differentPartner, OwnAccount ownAccount, PartnerAccount partnerAccount, ProfileSelection profileSelection) {
		PartnerProfileFragment.access$5200(this.outer, differentPartner, ownAccount, partnerAccount, profileSelection);
	}

	@Override
	public void onCancel() {
		this.outer.hideProgress();
	}
}

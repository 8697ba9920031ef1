/*
 * Sets up the no-approved-picture dialog for unlocking a partner's profile menu, giving its title
 * and pending-approval message and keeping the approved flag passed to newInstance.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.R;

public class UnlockPartnerMenuFragment extends NoApprovedPictureDialog {

	public static UnlockPartnerMenuFragment newInstance(boolean approved) {
		UnlockPartnerMenuFragment result = new UnlockPartnerMenuFragment();
		result.approved = approved;
		return result;
	}

	@Override
	protected String getApprovalMessage() {
		return getResources().getString(
				R.string.partner_profile_menu_unlock_no_own_pic_pending);
	}

	@Override
	protected int getTitleResId() {
		return R.string.partner_profile_menu_unlock_no_own_pic;
	}

}

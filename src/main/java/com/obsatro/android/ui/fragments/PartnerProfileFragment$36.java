/*
 * Broadcast receiver that updates the fragment from intents about the partner it shows. A
 * feature_purchase intent adds a feature mask to the partner account; for a picture-permission
 * purchase it also updates the photo permission and the banner. A reload_partner_account intent
 * replaces the partner account and passes the new one to the fragment and to the pager adapter.
 */
package com.obsatro.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Permission;
import com.obsatro.android.utils.FeatureType;

class PartnerProfileFragment$36 extends BroadcastReceiver {

	PartnerProfileFragment$36(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onReceive(Context context, final Intent intent) {
		// The partnerId check limits handling to this fragment's partner. A null intent, a missing
		// id, or another partner's id returns before anything changes.
		if (intent == null ||
				intent.getStringExtra("partnerId") == null ||
				!intent.getStringExtra("partnerId").equals(this.outer.partnerAccount.getId())) {
			return;
		}

		final String action = intent.getAction();
		if (action.equals("feature_purchase")) {
			final FeatureType feature = (FeatureType) intent.getSerializableExtra("featureType");
			switch (feature) {
			case VIEW_PROFILE:
				this.outer.partnerAccount.addFeatureMask(2);
				break;
			case ASK_FOR_PICTURES_PERMISSION:
				if (this.outer.partnerAccount.isHasApprovedImage()) {
					this.outer.partnerAccount.setMyPhotoPermission(Permission.REQUESTED);
					this.outer.markPhotoRequested();
				} else if (this.outer.isPanelExpanded()) {
					this.outer.slidingLayout.d();
					this.outer.handler.postDelayed(new PartnerProfileFragment$36$1(this, intent), 250);
				} else {
					Permission photoPermission = (Permission) intent.getSerializableExtra("myPhotoPermission");

					this.outer.partnerAccount.setMyPhotoPermission(photoPermission);

					// The banner is shown unless the intent explicitly carries showBanner as
					// false.
					if (intent.getBooleanExtra("showBanner", true)) {
						PartnerProfileFragment.access$4900(this.outer, photoPermission);
					}
				}
				// Mask 8 is added in all three permission branches, after each branch has done its
				// own work.
				this.outer.partnerAccount.addFeatureMask(8);
				break;
			}
		} else if (action.equals("reload_partner_account")) {
			final PartnerAccount temp = (PartnerAccount) intent.getSerializableExtra("partnerAccount");
			if (temp != null) {
				this.outer.partnerAccount = temp;

				PartnerProfileFragment.access$6700(this.outer, temp);

				if (this.outer.pagerAdapter != null) {
					this.outer.pagerAdapter.setPartnerAccount(temp);
				}
			}
		}
	}
}

/*
 * Click listener for the share menu entry. It logs a partner menu click with the value share, then
 * toggles sharing for the partner set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$40 extends AccountClickListener {

	PartnerProfileFragment$40(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "share");
		this.outer.toggleShare(this.partnerAccount);
	}
}

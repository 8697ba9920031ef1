/*
 * Click listener for the unlock menu entry. It logs a partner menu click with the value unlock,
 * then requests a chat with the partner set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$42 extends AccountClickListener {

	PartnerProfileFragment$42(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "unlock");
		this.outer.requestChat(this.partnerAccount);
	}
}

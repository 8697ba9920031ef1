/*
 * Click listener for the send-message menu entry. It logs a partner menu click with the value
 * send_message, then shows the upgrade prompt with both accounts set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$39 extends AccountClickListener {

	PartnerProfileFragment$39(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "send_message");
		this.outer.showUpgradePrompt(this.partnerAccount, this.ownAccount);
	}
}

/*
 * Click listener for the favorite menu entry. It logs a partner menu click with the value
 * favorite, then toggles the favorite state of the partner set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$41 extends AccountClickListener {

	PartnerProfileFragment$41(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "favorite");
		this.outer.toggleFavorite(this.partnerAccount);
	}
}

/*
 * Click listener for the report menu entry. It logs a partner menu click with the value report,
 * then asks the fragment to show the report overlay for the partner set on it.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$38 extends AccountClickListener {

	PartnerProfileFragment$38(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "report");
		this.outer.showReportOverlay(this.partnerAccount);
	}
}

/*
 * Click listener that confirms a report. It acts only while selectedReason is not -1. It reports
 * the partner with that reason, shows the reported state, calls access$5300 with false and true,
 * and logs report_confirmed.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$4 extends AccountClickListener {

	PartnerProfileFragment$4(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onClick(View view) {
		if (this.outer.selectedReason != -1) {
			this.outer.activity.reportPartner(this.partnerAccount, this.outer.selectedReason, null);
			this.outer.showReportedState();
			PartnerProfileFragment.access$5300(this.outer, false, true);
			EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "report_confirmed");
		}
	}
}

/*
 * On click, logs a PARTNER_MENU_CLICK event with the value like. It then asks the fragment to like
 * the account held in the inherited partnerAccount field, which this class does not assign.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.utils.EventLogger;

class PartnerProfileFragment$2 extends AccountClickListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$2(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      EventLogger.logEventWithValue(AnalyticsEvent.PARTNER_MENU_CLICK, "like");
      this.fragment.likePartner(this.partnerAccount);
   }
}

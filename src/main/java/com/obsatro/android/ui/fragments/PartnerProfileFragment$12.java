/*
 * Forwards the panel's a(View, float) callback to the fragment's onPanelSlide and drops both the
 * view and the offset.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$12 extends com.sothree.slidinguppanel.e {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$12(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void a(View panel, float slideOffset) {
      this.fragment.onPanelSlide();
   }
}

package com.obsatro.android.ui.fragments;

import android.view.View;

/**
 * Forwards every panel slide to onPanelSlide without passing on slideOffset.
 */
class PartnerProfileFragment$12 extends com.sothree.slidinguppanel.SlidingUpPanelLayout.SimplePanelSlideListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$12(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPanelSlide(View panel, float slideOffset) {
      this.fragment.onPanelSlide();
   }
}

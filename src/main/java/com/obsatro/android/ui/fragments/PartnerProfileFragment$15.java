/*
 * On click, asks the fragment through requestFeature to run the ASK_FOR_PICTURES_PERMISSION
 * feature. The clicked view is not used.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.utils.FeatureType;

class PartnerProfileFragment$15 implements View.OnClickListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$15(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.requestFeature(FeatureType.ASK_FOR_PICTURES_PERMISSION);
   }
}

/*
 * Sets every view reported through this listener to CENTER_CROP scaling and ignores the url. The
 * view must be an ImageView, or the cast throws.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import com.obsatro.android.image.ImageEventListener;

class PartnerProfileFragment$10 implements ImageEventListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$10(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onEvent(String url, View view) {
      ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
   }
}

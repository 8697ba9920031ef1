/*
 * On click, shows a PhotoUploadDialog built from whether the own account has uploaded an image.
 * The dialog is tagged with NoApprovedPictureDialog's simple class name.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$13 implements View.OnClickListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$13(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      PhotoUploadDialog.newInstance(this.fragment.ownAccount.isHasUploadedImage()).show(this.fragment.getFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
   }
}

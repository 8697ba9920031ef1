/*
 * On click, shows the UnlockPartnerMenuFragment built from whether the own account has an uploaded
 * image. It reuses NoApprovedPictureDialog's simple class name as its tag.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class PartnerProfileFragment$14 implements View.OnClickListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$14(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      UnlockPartnerMenuFragment.newInstance(this.fragment.ownAccount.isHasUploadedImage()).show(this.fragment.getFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
   }
}

/*
 * Sets the fragment's animating flag back to false when onComplete is called. Nothing else
 * changes.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.utils.CountCallback;

class PartnerProfileFragment$17 implements CountCallback {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$17(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onComplete() {
      this.fragment.animating = false;
   }
}

/*
 * Passes each page the ViewPager settles on to the fragment's selectPage with true. The other
 * page-change callbacks keep the library's empty defaults.
 */
package com.obsatro.android.ui.fragments;

import android.support.v4.view.ViewPager;

class PartnerProfileFragment$1 extends ViewPager.SimpleOnPageChangeListener {
   final PartnerProfileFragment fragment;

   PartnerProfileFragment$1(PartnerProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPageSelected(int position) {
      this.fragment.selectPage(position, true);
   }
}

/*
 * Ends the menu icon's 100 ms fade-out by setting the icon INVISIBLE (4), leaving only the close
 * icon. It then counts that animation on the shared counter.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimatorEndListener;

class PartnerProfileFragment$18$5 extends AnimatorEndListener {
   final PartnerProfileFragment$18 parent;

   PartnerProfileFragment$18$5(PartnerProfileFragment$18 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.fragment.menuIcon.setVisibility(4);
      this.parent.counter.increment();
   }
}

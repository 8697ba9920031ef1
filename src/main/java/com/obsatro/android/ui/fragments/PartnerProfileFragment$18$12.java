/*
 * Listens to the fourth item button's slide. The button becomes VISIBLE (0) at the start so its
 * fade towards fourthItemAlpha shows, and the end adds one to the shared counter.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimationStartListener;

class PartnerProfileFragment$18$12 extends AnimationStartListener {
   final PartnerProfileFragment$18 parent;

   PartnerProfileFragment$18$12(PartnerProfileFragment$18 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.counter.increment();
   }

   @Override
   public void onAnimationStart(Animator animator) {
      this.parent.fragment.fourthItemButton.setVisibility(0);
   }
}

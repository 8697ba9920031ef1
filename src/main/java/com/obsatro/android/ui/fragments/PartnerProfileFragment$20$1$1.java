/*
 * Listens to the menu button's 250 ms fade-in. It makes the button VISIBLE (0) at the start,
 * undoing the INVISIBLE state set when the menu opened, and increments the limiter at the end.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimatorEndListener;

class PartnerProfileFragment$20$1$1 extends AnimatorEndListener {
   final PartnerProfileFragment$20$1 parent;

   PartnerProfileFragment$20$1$1(PartnerProfileFragment$20$1 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.parent.limiter.increment();
   }

   @Override
   public void onAnimationStart(Animator animator) {
      this.parent.parent.outer.menuButton.setVisibility(0);
   }
}

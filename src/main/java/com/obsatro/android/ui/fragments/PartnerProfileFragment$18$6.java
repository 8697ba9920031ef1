/*
 * Listens to the close icon's fade-in. The icon becomes VISIBLE (0) as the fade from alpha 0
 * starts, taking the menu icon's place, and the end adds one to the shared counter.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimationStartListener;

class PartnerProfileFragment$18$6 extends AnimationStartListener {
   final PartnerProfileFragment$18 parent;

   PartnerProfileFragment$18$6(PartnerProfileFragment$18 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.counter.increment();
   }

   @Override
   public void onAnimationStart(Animator animator) {
      this.parent.fragment.menuCloseIcon.setVisibility(0);
   }
}

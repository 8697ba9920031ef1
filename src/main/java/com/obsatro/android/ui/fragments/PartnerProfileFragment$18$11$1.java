/*
 * Listens to the third label's sideways slide-in. It makes the label VISIBLE (0) at the start so
 * the fade from alpha 0 can be seen, and it increments the grandparent's shared counter at the
 * end.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimationStartListener;

class PartnerProfileFragment$18$11$1 extends AnimationStartListener {
   final PartnerProfileFragment$18$11 parent;

   PartnerProfileFragment$18$11$1(PartnerProfileFragment$18$11 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.parent.counter.increment();
   }

   @Override
   public void onAnimationStart(Animator animator) {
      this.parent.parent.fragment.thirdItemLabel.setVisibility(0);
   }
}

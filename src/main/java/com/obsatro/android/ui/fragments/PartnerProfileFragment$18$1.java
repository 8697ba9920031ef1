/*
 * Runs when the menu button's fade to alpha 0 ends. It marks the button INVISIBLE (4) so it stays
 * hidden, then counts one finished animation on the shared counter.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimatorEndListener;

class PartnerProfileFragment$18$1 extends AnimatorEndListener {
   final PartnerProfileFragment$18 parent;

   PartnerProfileFragment$18$1(PartnerProfileFragment$18 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.fragment.menuButton.setVisibility(4);
      this.parent.counter.increment();
   }
}

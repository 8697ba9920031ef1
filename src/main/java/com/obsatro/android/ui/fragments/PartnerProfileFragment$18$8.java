/*
 * Makes the second item button VISIBLE (0) when its slide and fade-in start. It overrides only
 * onAnimationStart and does not increment the counter itself.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimationStartListener;

class PartnerProfileFragment$18$8 extends AnimationStartListener {
   final PartnerProfileFragment$18 parent;

   PartnerProfileFragment$18$8(PartnerProfileFragment$18 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationStart(Animator animator) {
      this.parent.fragment.secondItemButton.setVisibility(0);
   }
}

/*
 * Listens to an animation run through PartnerProfileFragment$20. At the start it fades the menu
 * button back in over 250 ms. At the end it hides the menu background with INVISIBLE (4) and
 * increments the limiter shared through PartnerProfileFragment$20.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;

class PartnerProfileFragment$20$1 extends AnimatorEndListener {
   final PartnerProfileFragment$20 parent;

   PartnerProfileFragment$20$1(PartnerProfileFragment$20 parent) {
      this.parent = parent;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.parent.outer.menuBackground.setVisibility(4);
      this.parent.limiter.increment();
   }

   @Override
   public void onAnimationStart(Animator animator) {
      AnimatorBuilder.animate(this.parent.outer.menuButton).duration(250L).alpha(new float[]{0.0F, 1.0F}).listener(new PartnerProfileFragment$20$1$1(this)).start();
   }
}

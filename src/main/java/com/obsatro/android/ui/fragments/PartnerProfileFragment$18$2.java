/*
 * Second stage for the fourth item's label. When its vertical move ends, it starts a 200 ms slide
 * from (200 dp, offset) to (0, offset) with a fade-in, then counts the finished move. With all
 * items visible, the offset is −128 dp.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;

import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.utils.Density;

class PartnerProfileFragment$18$2 extends AnimatorEndListener {
   final PartnerProfileFragment$18 parent;
   final int offset;

   PartnerProfileFragment$18$2(PartnerProfileFragment$18 parent, int offset) {
      this.parent = parent;
      this.offset = offset;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      AnimatorBuilder.animate(this.parent.fragment.fourthItemLabel).duration(200L).path(Density.dpToPx(200), Density.dpToPx(this.offset), 0.0F, Density.dpToPx(this.offset)).alpha(new float[]{0.0F, 1.0F}).listener(new PartnerProfileFragment$18$2$1(this)).start();
      this.parent.counter.increment();
   }
}

/*
 * Runs the opening of the fan-out menu, driven by the start and end of the animation it listens
 * to. At start it shows the menu background and fades the menu button out. At end it cross-fades
 * the menu icon into the close icon and moves up to five item buttons and labels to stacked
 * vertical offsets, each with a background transition. Each nested listener reports its finished
 * animation by incrementing the shared counter, and this end callback adds one more.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.OvershootInterpolator;

import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.utils.CountLimiter;
import com.obsatro.android.utils.Density;

class PartnerProfileFragment$18 implements Animator.AnimatorListener {
   final PartnerProfileFragment fragment;
   /**
    * Shared by all nested listeners of this sequence; each finished stage calls increment on it.
    */
   final CountLimiter counter;

   PartnerProfileFragment$18(PartnerProfileFragment fragment, CountLimiter counter) {
      this.fragment = fragment;
      this.counter = counter;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      AnimatorBuilder.animate(this.fragment.menuIcon).duration(100L).alpha(new float[]{1.0F, 0.0F}).listener(new PartnerProfileFragment$18$5(this)).start();
      AnimatorBuilder.animate(this.fragment.menuCloseIcon).duration(100L).alpha(new float[]{0.0F, 1.0F}).listener(new PartnerProfileFragment$18$6(this)).start();
      // This is the starting duration in ms, and each later shown item runs 25 ms shorter. With
      // all items visible, the durations are 325, 300, 275, 250 and 225.
      int duration = 325;
      // Only the first, second and fourth items can be hidden; the third and fifth are always
      // animated.
      int hiddenItems = 0;
      if(!this.fragment.firstItemVisible) {
         hiddenItems = 1;
      }

      if(!this.fragment.secondItemVisible) {
         ++hiddenItems;
      }

      if(!this.fragment.fourthItemVisible) {
         ++hiddenItems;
      }

      // The start offset depends on how many of the optional items are hidden.
      this.fragment.itemSpacing = 64;
      // Adding itemSpacing once for each item shown always leaves the fifth item at −64 dp. For
      // example, with all three optional items hidden, −192 becomes −128 for the third item and
      // −64 for the fifth.
      this.fragment.menuOffset = hiddenItems * this.fragment.itemSpacing - 384;
      // Each button background is cast to TransitionDrawable, so a background of any other type
      // throws ClassCastException.
      if(this.fragment.firstItemVisible) {
         ((TransitionDrawable)this.fragment.firstItemButton.getBackground()).startTransition(325);
         this.fragment.menuOffset += this.fragment.itemSpacing;
         // With all items visible, menuOffset is −320 here and the first item goes to −320 dp.
         int firstOffset = this.fragment.menuOffset;
         // The overshoot tension is highest here (3.5) and falls for each later item, down to 1.0
         // for the fifth.
         AnimatorBuilder.animate(this.fragment.firstItemButton).duration(325).path(0.0F, 0.0F, 0.0F, Density.dpToPx(firstOffset)).interpolator(new OvershootInterpolator(3.5F)).start();
         // Each offset is copied into a local so the label listener keeps its own value after
         // menuOffset moves on for later items.
         AnimatorBuilder.animate(this.fragment.firstItemLabel).duration(325).path(0.0F, 0.0F, 0.0F, Density.dpToPx(firstOffset)).listener(new PartnerProfileFragment$18$7(this, firstOffset)).start();
      }

      if(this.fragment.secondItemVisible) {
         ((TransitionDrawable)this.fragment.secondItemButton.getBackground()).startTransition(300);
         this.fragment.menuOffset += this.fragment.itemSpacing;
         int secondOffset = this.fragment.menuOffset;
         AnimatorBuilder.animate(this.fragment.secondItemButton).duration(300).path(0.0F, 0.0F, 0.0F, Density.dpToPx(secondOffset)).alpha(new float[]{0.0F, 1.0F}).interpolator(new OvershootInterpolator(2.5F)).listener(new PartnerProfileFragment$18$8(this)).start();
         AnimatorBuilder.animate(this.fragment.secondItemLabel).duration(300).path(0.0F, 0.0F, 0.0F, Density.dpToPx(secondOffset)).listener(new PartnerProfileFragment$18$9(this, secondOffset)).start();
         // Setting 300 here keeps the 25 ms step after the second item. If that item is hidden,
         // the steps start from 325 instead, and the third item still runs 300 ms.
         duration = 300;
      }

      duration -= 25;
      ((TransitionDrawable)this.fragment.thirdItemButton.getBackground()).startTransition(duration);
      this.fragment.menuOffset += this.fragment.itemSpacing;
      int thirdOffset = this.fragment.menuOffset;
      AnimatorBuilder.animate(this.fragment.thirdItemButton).duration(duration).path(0.0F, 0.0F, 0.0F, Density.dpToPx(thirdOffset)).alpha(new float[]{0.0F, 1.0F}).interpolator(new OvershootInterpolator(1.75F)).listener(new PartnerProfileFragment$18$10(this)).start();
      AnimatorBuilder.animate(this.fragment.thirdItemLabel).duration(duration).path(0.0F, 0.0F, 0.0F, Density.dpToPx(thirdOffset)).listener(new PartnerProfileFragment$18$11(this, thirdOffset)).start();
      if(this.fragment.fourthItemVisible) {
         this.fragment.menuOffset += this.fragment.itemSpacing;
         int fourthOffset = this.fragment.menuOffset;
         // duration drops here only when the fourth item is shown. The fifth item therefore runs
         // 50 ms shorter than the third with it and 25 ms shorter without it.
         duration -= 25;
         ((TransitionDrawable)this.fragment.fourthItemButton.getBackground()).startTransition(duration);
         // The fourth button fades only up to fourthItemAlpha, not to full opacity.
         AnimatorBuilder.animate(this.fragment.fourthItemButton).duration(duration).path(0.0F, 0.0F, 0.0F, Density.dpToPx(fourthOffset)).alpha(new float[]{0.0F, this.fragment.fourthItemAlpha}).interpolator(new OvershootInterpolator(1.25F)).listener(new PartnerProfileFragment$18$12(this)).start();
         AnimatorBuilder.animate(this.fragment.fourthItemLabel).duration(duration).path(0.0F, 0.0F, 0.0F, Density.dpToPx(fourthOffset)).listener(new PartnerProfileFragment$18$2(this, fourthOffset)).start();
      }

      duration -= 25;
      ((TransitionDrawable)this.fragment.fifthItemButton.getBackground()).startTransition(duration);
      this.fragment.menuOffset += this.fragment.itemSpacing;
      int fifthOffset = this.fragment.menuOffset;
      AnimatorBuilder.animate(this.fragment.fifthItemButton).duration(duration).path(0.0F, 0.0F, 0.0F, Density.dpToPx(fifthOffset)).alpha(new float[]{0.0F, 1.0F}).interpolator(new OvershootInterpolator(1.0F)).listener(new PartnerProfileFragment$18$3(this)).start();
      AnimatorBuilder.animate(this.fragment.fifthItemLabel).duration(duration).path(0.0F, 0.0F, 0.0F, Density.dpToPx(fifthOffset)).listener(new PartnerProfileFragment$18$4(this, fifthOffset)).start();
      // After starting all stage animations, this callback counts itself once on the shared
      // counter.
      this.counter.increment();
   }

   @Override
   public void onAnimationRepeat(Animator animator) {
   }

   @Override
   public void onAnimationStart(Animator animator) {
      // The background becomes VISIBLE (0) before any item moves, so it is already shown while the
      // items fan out.
      this.fragment.menuBackground.setVisibility(0);
      // The menu button fades out over 150 ms, and its listener marks it INVISIBLE afterwards.
      AnimatorBuilder.animate(this.fragment.menuButton).duration(150L).alpha(new float[]{1.0F, 0.0F}).listener(new PartnerProfileFragment$18$1(this)).start();
   }
}

/*
 * Animation listener tied to a shared CountLimiter. It makes the choose-action button visible as
 * the animation starts, so the button is shown while it animates. It increments the limiter once
 * the animation ends.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.view.View;

import com.obsatro.android.anim.AnimationStartListener;
import com.obsatro.android.utils.CountLimiter;

class PartnerProfileFragment$21 extends AnimationStartListener {

	PartnerProfileFragment$21(final PartnerProfileFragment fragment, final CountLimiter limiter) {
		this.outer = fragment;
		this.limiter = limiter;
	}

	final PartnerProfileFragment outer;
	final CountLimiter limiter;

	@Override
	public void onAnimationStart(Animator animation) {
		this.outer.chooseActionButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.limiter.increment();
	}
}

/*
 * Animation end listener that runs when the animation it watches finishes. It hides the close
 * button and starts a 250 ms animation of the wave bubble that scales it to 1 and fades it from 1
 * to 0.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.view.View;

import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.utils.CountLimiter;

class PartnerProfileFragment$20 extends AnimatorEndListener {

	PartnerProfileFragment$20(final PartnerProfileFragment fragment, final CountLimiter limiter) {
		this.outer = fragment;
		this.limiter = limiter;
	}

	final PartnerProfileFragment outer;
	final CountLimiter limiter;

	@Override
	public void onAnimationEnd(Animator animation) {
		this.outer.closeButton.setVisibility(View.INVISIBLE);

		AnimatorBuilder.animate(this.outer.waveBubble).
				duration(250).scaleX(1).scaleY(1).alpha(1, 0).
				listener(new AnimatorEndListener() {

					@Override
					public void onAnimationEnd(Animator animation) {
						PartnerProfileFragment$20.this.limiter.increment();
					}
				}).
				start();
		// This listener increments the shared limiter twice: once here when the first animation
		// ends, and once more from the nested listener when the bubble fade ends.
		this.limiter.increment();
	}
}

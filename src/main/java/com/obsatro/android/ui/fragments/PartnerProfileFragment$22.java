/*
 * Animation end listener that hides the like text when its animation finishes, then increments the
 * shared CountLimiter. INVISIBLE keeps the text's layout space, so nearby views do not shift.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.view.View;

import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.utils.CountLimiter;

class PartnerProfileFragment$22 extends AnimatorEndListener {

	PartnerProfileFragment$22(final PartnerProfileFragment fragment, final CountLimiter limiter) {
		this.outer = fragment;
		this.limiter = limiter;
	}

	final PartnerProfileFragment outer;
	final CountLimiter limiter;

	@Override
	public void onAnimationEnd(Animator animation) {
		this.outer.likeText.setVisibility(View.INVISIBLE);
		this.limiter.increment();
	}
}

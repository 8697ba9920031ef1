/*
 * Animation listener that, when its animation ends, posts a runnable to the fragment's handler to
 * hide the ask banner 3000 ms later. It ignores start and repeat events.
 */
package com.obsatro.android.ui.fragments;

import android.view.animation.Animation;

class PartnerProfileFragment$33 implements Animation.AnimationListener {

	PartnerProfileFragment$33(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.outer.handler.postDelayed(new PartnerProfileFragment$33$1(this), 3000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

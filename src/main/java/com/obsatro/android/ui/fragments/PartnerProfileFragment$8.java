/*
 * Animation listener bound to one view that sets the view to VISIBLE when the animation ends, so
 * it stays shown afterwards. It ignores start and repeat events.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class PartnerProfileFragment$8 implements Animation.AnimationListener {

	PartnerProfileFragment$8(final PartnerProfileFragment fragment, final View view) {
		this.outer = fragment;
		this.view = view;
	}

	final PartnerProfileFragment outer;
	final View view;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

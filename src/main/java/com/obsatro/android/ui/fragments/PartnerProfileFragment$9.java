/*
 * Animation listener bound to one view that sets the view to INVISIBLE when the animation ends.
 * The view stays hidden but keeps its layout space. It ignores start and repeat events.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class PartnerProfileFragment$9 implements Animation.AnimationListener {

	PartnerProfileFragment$9(final PartnerProfileFragment fragment, final View view) {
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
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

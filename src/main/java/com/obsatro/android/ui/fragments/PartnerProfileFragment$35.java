/*
 * Animation listener that sets the ask-photo banner to GONE once its animation ends, so the banner
 * stops taking layout space. It ignores start and repeat events.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class PartnerProfileFragment$35 implements Animation.AnimationListener {

	PartnerProfileFragment$35(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.outer.askPhotoBanner.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

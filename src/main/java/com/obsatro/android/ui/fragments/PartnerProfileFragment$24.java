/*
 * Animation end listener that hides the unlock button after its animation finishes. Unlike its
 * sibling listeners, it holds no CountLimiter and increments nothing.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.view.View;

import com.obsatro.android.anim.AnimatorEndListener;

class PartnerProfileFragment$24 extends AnimatorEndListener {

	PartnerProfileFragment$24(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	public void onAnimationEnd(Animator animation) {
		this.outer.unlockButton.setVisibility(View.INVISIBLE);
	}
}

/*
 * Animation listener for the tab underline fade-in. When the animation ends it sets the view
 * VISIBLE, so later selectPage calls see it as shown and fade it out when the other tab is chosen.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class ShowOnEndListener implements Animation.AnimationListener {
	final HotOrNotFragment owner;
	final View view;

	ShowOnEndListener(HotOrNotFragment owner, View view) {
		this.owner = owner;
		this.view = view;
	}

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

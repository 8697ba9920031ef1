/*
 * Animator listener for the wells counter sliding in. It makes the animated view visible as soon
 * as the animation starts, so the whole slide is seen and setCounterVisible then treats the
 * counter as shown.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowCounterListener
                        extends AnimatorListenerAdapter {
    final RegWellsFragment owner;
    final View view;

    ShowCounterListener(
            RegWellsFragment owner,
            View view) {
                this.owner = owner;
                this.view = view;
    }

    @Override
		public void onAnimationStart(Animator anim) {
        view.setVisibility(View.VISIBLE);
    }
}

/*
 * Slides a view vertically into or out of place with AnimatorBuilder, tracking the target
 * visibility so repeated calls do nothing.
 */
package com.obsatro.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obsatro.android.anim.AnimatorBuilder;

public class SlideAnimator {
	private static final String TAG = SlideAnimator.class.getSimpleName();
	final View view;
	AnimatorBuilder animator;
	boolean visible;

	public SlideAnimator(View view) {
		this.view = view;
	}

	public void show() {
		animateTo(true);
	}

	public void hide() {
		animateTo(false);
	}

	private void animateTo(final boolean visible) {

		// An animation in progress means heading for the opposite of visible, which changes only
		// when one ends; e.g. hidden and idle gives false, so show() animates, while mid-show a
		// second show() does nothing and hide() reverses.
		if (((animator != null) ^ this.visible) != visible) {

			if (animator != null) {
				animator.cancel();
			}

			// Showing moves Y from 300 to 0, hiding from 0 to 300.
			final int offset = visible ? 300 : 0;
			final int endOffset = visible ? 0 : 300;

			animator = AnimatorBuilder.animate(view).duration(300).path(0, offset, 0, endOffset)
					.interpolator(new AccelerateDecelerateInterpolator()).listener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animator) {
							if (visible) {
								view.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							view.setTranslationY(endOffset);

							if (!visible) {
								view.setVisibility(View.INVISIBLE);
							}
							// Only a finished animation commits visibility and clears the
							// animator, which the check above relies on.
							SlideAnimator.this.visible = visible;
							SlideAnimator.this.animator = null;
						}
					});
			animator.start();
		}
	}
}

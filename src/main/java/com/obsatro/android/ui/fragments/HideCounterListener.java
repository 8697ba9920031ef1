/*
 * Animator listener for the wells counter sliding out. When the hide animation ends, it sets the
 * animated view to INVISIBLE, which setCounterVisible later checks before sliding it back in.
 */
package com.obsatro.android.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideCounterListener
                        extends AnimatorListenerAdapter {
    final RegWellsFragment owner;
    final View view;

    HideCounterListener(
            RegWellsFragment owner,
            View view) {
                this.owner = owner;
                this.view = view;
    }

    @Override
		public void onAnimationEnd(Animator anim) {
        // This is done at the end and not the start, so the view stays on screen while it slides
        // away.
        view.setVisibility(View.INVISIBLE);
    }
}

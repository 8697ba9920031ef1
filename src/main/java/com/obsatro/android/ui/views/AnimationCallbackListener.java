/*
 * Brackets an ArcProgress animation: it signals the optional callback when the animation starts
 * and, at the end, pins the view to the target progress and signals again.
 */
package com.obsatro.android.ui.views;

import android.animation.Animator;
import android.support.annotation.Nullable;

class AnimationCallbackListener implements Animator.AnimatorListener {

    final ArcProgress progress;
    final int endProgress;
    @Nullable
    final VisibilityListener callback;
    AnimationCallbackListener(ArcProgress progress, int endProgress, VisibilityListener callback) {
        this.progress = progress;
        this.endProgress = endProgress;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Update frames truncate the animated float, so this final set lands on the exact target;
        // Animator also calls onAnimationEnd after a cancel, so a cancelled run jumps to the
        // target too.
        progress.setProgress(endProgress);

        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

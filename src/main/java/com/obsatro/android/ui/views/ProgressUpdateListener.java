/*
 * Pushes each animation frame's value into the ArcProgress and reports it to the optional
 * callback, but only when the whole-number progress changes.
 */
package com.obsatro.android.ui.views;

import android.animation.ValueAnimator;
import android.support.annotation.Nullable;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ArcProgress progress;
    @Nullable
    final VisibilityListener callback;

    ProgressUpdateListener(ArcProgress progress, VisibilityListener callback){
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // Example: frames at 12.4 and 12.9 both truncate to 12, so the second frame neither
        // redraws nor calls onSelect.
        if ((int) value != progress.getProgress()) {
            progress.setProgress((int) value);
            if (callback != null) {
                callback.onSelect((int) value);
            }
        }
    }
}

/*
 * Shared state for PulseDrawable: inner drawable, animation objects and settings, current scale
 * and running flag, all read and written directly by PulseDrawable. As a ConstantState it builds
 * new PulseDrawables from itself.
 */
package com.obsatro.android.ui.views;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

final class PulseState extends Drawable.ConstantState {
    Drawable drawable;
    int changingConfigs;
    float startScale = 0.3f;
    float endScale = 1.0f;
    float scale = 0f;
    int duration = 300;
    AlphaAnimation animation;
    Transformation transformation;
    boolean useBounds = true;
    boolean reverse = false;
    boolean running = false;
    Interpolator interpolator;
    private boolean drawableCached;
    private boolean constantStateValid;

    public PulseState(PulseState copy, PulseDrawable owner, Resources res) {
        // A non-null copy needs an inner drawable with a constant state; the new state starts at
        // endScale, not running, with no animation, transformation or interpolator until start().
        // A null copy keeps the defaults.
        if (copy != null) {
            if (res != null) {
                drawable = copy.drawable.getConstantState().newDrawable(res);
            } else {
                drawable = copy.drawable.getConstantState().newDrawable();
            }
            drawable.setCallback(owner);
            
            scale = copy.endScale;
            startScale = scale;
            endScale = copy.endScale;
            duration = copy.duration;
            useBounds = copy.useBounds;
            reverse = copy.reverse;
            running = false;
            
            drawableCached = true;
            constantStateValid = true;
        }
    }

    @Override
    public Drawable newDrawable() {
        return new PulseDrawable(this, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new PulseDrawable(this, res);
    }

    @Override
    public int getChangingConfigurations() {
        return changingConfigs;
    }

    public boolean canMutate() {
        if (!drawableCached) {
            // Checked once and cached; copied states are marked valid without checking.
            constantStateValid = drawable.getConstantState() != null;
            drawableCached = true;
        }
        return constantStateValid;
    }
}

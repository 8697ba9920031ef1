/*
 * Animates a view's layout height. createExpandAnimation builds the animation and, when expanding,
 * first sets the height to 0 and makes the view visible. Each frame, applyTransformation writes
 * targetHeight times the current fraction and requests a layout. On the last frame the height
 * returns to WRAP_CONTENT, and a collapsing view is set GONE.
 */
package com.obsatro.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from height 0 to its measured height, or shrinks it to 0 and then sets it GONE.
 */
public class ExpandCollapseAnimation extends Animation {

    private final View view;
    private final boolean expand;
    /**
     * Fixed in the constructor: the measured full height when expanding, the current laid-out
     * height when collapsing.
     */
    private final int targetHeight;

    private ExpandCollapseAnimation(View view, boolean expand) {
        this.view = view;
        this.expand = expand;
        if (expand) {
            // The full height is measured against the parent's width, as the view has none yet.
            int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
            // AT_MOST with the parent's width lets wrapping content measure at its real height.
            // With no parent width the width is left unconstrained.
            int widthSpec = parentWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // An unspecified height makes the view report its full content height.
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.targetHeight = view.getMeasuredHeight();
        } else {
            this.targetHeight = view.getHeight();
        }
    }

    public static Animation createExpandAnimation(View view, boolean expand, long duration) {
        ExpandCollapseAnimation animation = new ExpandCollapseAnimation(view, expand);
        animation.setDuration(duration);
        if (expand) {
            // Height 0 together with VISIBLE lets the view take its place without showing at full
            // size before the first frame.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
        return animation;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Collapsing runs the fraction backwards: at interpolatedTime 0.25 a 200 px view is 150 px
        // high.
        float fraction = expand ? interpolatedTime : 1f - interpolatedTime;
        if (interpolatedTime >= 1f) {
            if (expand) {
                // WRAP_CONTENT rather than targetHeight lets the view follow later changes to its
                // content.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                view.setVisibility(View.GONE);
                // The height is restored so that a later expand or plain show is not stuck at 0.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            view.getLayoutParams().height = (int) (targetHeight * fraction);
        }
        // Changing the layout params alone does not resize the view until the next layout pass.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation system that the view's bounds change while it runs.
        return true;
    }
}

/*
 * Sliding-up panel layout that never intercepts touch events, so every gesture is first offered to
 * the child views instead of being taken over by the panel's drag handling.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NoInterceptSlidingUpPanelLayout extends SlidingUpPanelLayout {

    public NoInterceptSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public NoInterceptSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterceptSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}

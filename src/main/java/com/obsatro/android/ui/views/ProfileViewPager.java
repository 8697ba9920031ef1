/*
 * ViewPager that ignores touch input while the fragment on the current page shows its wave bubble.
 * When isEnabled() is false, both touch methods return false without calling ViewPager.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obsatro.android.ui.fragments.PartnerProfileFragment;

/**
 * Disables scrolling and taps if current fragment has wave bubble visible.
 */
public class ProfileViewPager extends ViewPager {

    public ProfileViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled() ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean isEnabled() {
        // The adapter is asked for the current page's fragment on every check, so the bubble state
        // is read fresh for each event. A null fragment counts as enabled.
        PartnerProfileFragment fragment = (PartnerProfileFragment) getAdapter()
                .instantiateItem(this, getCurrentItem());
        return fragment != null ? !fragment.isWaveBubbleVisible() : true;
    }
}

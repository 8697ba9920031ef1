/*
 * Makes the pager as tall as its current page: after a normal measure it measures the current
 * page's fragment view without constraints, adds the height of the first child, and measures again
 * with that exact height.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager which adjusts height according to current page's height.
 */

public class HeightAdaptingViewPager extends ViewPager {

    public HeightAdaptingViewPager(Context context) {
        super(context);
    }

    public HeightAdaptingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0 && getAdapter() != null && getAdapter().getCount() > 0) {
            boolean useSize;
            useSize = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST;

            int width = getMeasuredWidth();

            // Example: a first child measured at 48 px and a page needing 300 px give an exact
            // height of 348.
            int offset = getChildAt(0).getMeasuredHeight();

            // instantiateItem returns the adapter's object for the current position, which must be
            // a Fragment for this cast.
            Object item = getAdapter().instantiateItem(this, getCurrentItem());
            View child = ((Fragment) item).getView();
            int h = measureViewHeight(child) + offset;
            widthMeasureSpec = useSize ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : widthMeasureSpec;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int measureViewHeight(View measureView) {
        int totalHeight = 0;
        if (measureView != null) {
            // A spec of 0 is UNSPECIFIED with size 0, so the page reports its natural height; a
            // null view counts as 0.
            measureView.measure(0, 0);
            totalHeight = measureView.getMeasuredHeight();
        }
        return totalHeight;
    }

}

package com.obsatro.android.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that stretches every page change of a ViewPager by a factor, e.g. 5 makes a 200 ms
 * settle take 1000 ms.
 */
public class ViewPagerScroller extends Scroller {

    private final int factor;

    private ViewPagerScroller(Context context, int factor) {
        super(context, new DecelerateInterpolator());
        this.factor = factor;
    }

    /**
     * ViewPager has no setter for its scroller, so the private field is replaced. If that fails
     * the pager keeps its own speed.
     */
    public static void setScrollDuration(ViewPager pager, int factor) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new ViewPagerScroller(pager.getContext(), factor));
        } catch (Exception e) {
            Log.w(ViewPagerScroller.class.getSimpleName(), "scroll duration not set", e);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, duration * factor);
    }
}

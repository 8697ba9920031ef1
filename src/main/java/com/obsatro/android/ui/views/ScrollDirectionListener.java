package com.obsatro.android.ui.views;

import android.view.View;

public abstract class ScrollDirectionListener implements ScrollListener {

    private int threshold = 60;
    private int lastPosition;

    public ScrollDirectionListener() {
    }

    public void onScrollChanged(View view, int x, int y) {
        // A direction is reported only after moving more than 60 px from the last reported
        // position, which advances only then: from 0, y 50 reports nothing and y 70 reports down.
        boolean show = Math.abs(y - lastPosition) > threshold;
        if (show) {
            // scroll up when the y axis of new scroll pos is lower then the y of the last scroll pos
            if (y < lastPosition) {
                onScrollUp();
            } else {
                onScrollDown();
            }
            lastPosition = y;
        }
    }
    
    @Override
    public void onScrollReset(View v, int x, int y) {
    	// Sets the reference position without reporting a direction.
    	lastPosition = y;
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();

}

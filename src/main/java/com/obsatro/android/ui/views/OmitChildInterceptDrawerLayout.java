/*
 * DrawerLayout that stops intercepting a gesture that starts on one chosen child, so that child
 * keeps its own touch handling. The child is looked up by id at the first intercept check with a
 * positive id, then cached, so a later setChildId does not replace it.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OmitChildInterceptDrawerLayout extends DrawerLayout {

    private int childId;
    private View childView;

    public OmitChildInterceptDrawerLayout(Context context) {
        super(context);
    }

    public OmitChildInterceptDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmitChildInterceptDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChildId(int id) {
        this.childId = id;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (childView == null && childId > 0) {
            childView = findViewById(childId);
        }
        if (childView != null) {
            // gets child location
            int[] location = new int[2];
            childView.getLocationOnScreen(location);

            // calculates view bounds
            int viewX = location[0];
            int viewY = location[1];
            // Screen pixels, to match getRawX and getRawY. A child at (100, 200) sized 300 by 50
            // covers x 100 to 399 and y 200 to 249.
            int viewXRight = viewX + childView.getWidth();
            int viewYBottom = viewY + childView.getHeight();

            // allow child to receive onTouch events
            boolean isInside = event.getRawX() >= viewX && event.getRawX() < viewXRight
                            && event.getRawY() >= viewY && event.getRawY() < viewYBottom;
            if (isInside) {
                // Once this flag is set, the framework skips this layout's intercept check for the
                // rest of the gesture, until the next down event. The current event still goes to
                // super.
                requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}

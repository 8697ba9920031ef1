/*
 * Reports touch movement on the grid to an optional ScrollListener. A down event resets it and
 * each move event reports the position, both with the event's x and y truncated to ints. The event
 * then goes on to GridView unchanged, so scrolling and item clicks behave as usual.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ObservableGridView extends GridView {

    private ScrollListener scrollListener;

    public ObservableGridView(Context context) {
        super(context);
    }

    public ObservableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only these two action values produce a callback; all other actions pass straight
        // through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollListener != null) {
                    scrollListener.onScrollReset(this, (int) ev.getX(), (int) ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(this, (int) ev.getX(), (int) ev.getY());
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}

/*
 * ScrollView that tells an optional ScrollListener where the finger is. It calls onScrollReset on
 * a down event and onScrollChanged on each move, passing whole-pixel coordinates relative to this
 * view. Every event is still handed to ScrollView.onTouchEvent and its result is returned, so
 * scrolling is unchanged.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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

    /**
     * Passing null stops the callbacks, because each call is guarded by a null check.
     */
    public void setOnScrollChangedListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}

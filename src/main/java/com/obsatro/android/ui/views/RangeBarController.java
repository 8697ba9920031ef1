/*
 * Wraps a RangeBar, styles it, and turns its index changes into callbacks. It calls onRangeChanged
 * on every change; while the bar is pressed, it adds an onRightChanged or onLeftChanged that is
 * not repeated for the same side until the other side changes; and it calls onTouchReleased when
 * the finger lifts. Touches arrive through this OnTouchListener and index changes through the
 * bar's listener, and both paths feed updateIndices().
 */
package com.obsatro.android.ui.views;

import android.view.MotionEvent;
import android.view.View;

import com.edmodo.rangebar.RangeBar;
import com.edmodo.rangebar.RangeBar.OnRangeBarChangeListener;
import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.utils.Density;

public abstract class RangeBarController implements View.OnTouchListener {

    private boolean pressed;
    private RangeBar rangeBar;

    public RangeBarController(RangeBar bar, int tickHeight, int tickCount) {
        this.rangeBar = bar;
        this.rangeBar.setTickHeight(tickHeight);
        this.rangeBar.setTickCount(tickCount);
        this.rangeBar.setOnTouchListener(this);

        rangeBar.setConnectingLineWeight(Density.pxToDp(Math.round(App.getAppContext()
                .getResources().getDimension(R.dimen.seek_bar_height))));
        rangeBar.setThumbRadius(Density.pxToDp(Math.round(App.getAppContext()
                .getResources().getDimension(R.dimen.seek_bar_thumb_radius))));

        this.rangeBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // This comparison runs before updateIndices() overwrites rightIndex, so it tells
                // whether the right thumb moved. Any change that leaves the right index unchanged
                // counts as a left change.
                rightChanged = rightIndex != rightThumbIndex;
                updateIndices();
            }
        });
    }

    public RangeBar getRangeBar() {
        return rangeBar;
    }

    private boolean leftAllowed = true;
    private boolean rightAllowed = true;
    boolean rightChanged;
    private int leftIndex;
    int rightIndex;

    void reset() {
        pressed = false;
        rightChanged = false;
        leftAllowed = rightAllowed = true;
    }

    public void setRangeIndices(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        rangeBar.setThumbIndices(leftIndex, rightIndex);
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
        } else if (me.getAction() == MotionEvent.ACTION_UP) {
            // reset() clears pressed first, so this final update reports only onRangeChanged and
            // never a side callback.
            reset();
            updateIndices();
            onTouchReleased();
        }
        // Returning false lets the RangeBar handle the same event.
        return false;
    }

    final void updateIndices() {
        leftIndex = rangeBar.getLeftIndex();
        rightIndex = rangeBar.getRightIndex();

        onRangeChanged(rangeBar.getLeftIndex(), rangeBar.getRightIndex());

        // The flags alternate. Dragging the right thumb from 5 to 6 calls onRightChanged and
        // blocks it, so moving on to 7 calls nothing until the left side changes or the touch is
        // released.
        if (pressed) {
            if (rightChanged && rightAllowed) {
                leftAllowed = true;
                rightAllowed = false;
                onRightChanged();
            } else if (!rightChanged && leftAllowed) {
                leftAllowed = false;
                rightAllowed = true;
                onLeftChanged();
            }
        }
    }

    protected abstract void onRangeChanged(int leftIndex, int rightIndex);
    protected abstract void onRightChanged();
    protected abstract void onLeftChanged();
    protected abstract void onTouchReleased();
}

/*
 * A gesture is tracked only while velocityTracker is non-null. ACTION_DOWN sets it, along with
 * downView and downPosition, and only when the touched row passes canSelect. MOVE decides whether
 * the gesture is a horizontal swipe and drags the row. UP chooses dismiss or restore, and
 * stopTracking clears the shared state for the next gesture.
 */
package com.obsatro.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Lets the user swipe list rows sideways to remove them. A row moved more than half its width, or
 * flung sideways, slides out and is reported to the callback; any other swipe slides back. Taps
 * and vertical scrolls go on to the list.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * This duration in milliseconds is used by both the slide-out and slide-back animations.
     */
    private static final long ANIMATION_TIME = 200;

    private final AbsListView listView;
    private final SwipeDismissCallback callback;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private boolean enabled = true;
    private float downX;
    private float downY;
    private boolean swiping;
    private View downView;
    private int downPosition;
    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(AbsListView listView, SwipeDismissCallback callback) {
        this.listView = listView;
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is sixteen times the system minimum, so only fast flings dismiss a
        // row that has moved less than half its width.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * While disabled, for example during a scroll, no new swipe starts.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (enabled) {
                    startTracking(event);
                }
                // Returning false lets the list still receive the down event for clicks and
                // scrolling.
                return false;

            case MotionEvent.ACTION_MOVE:
                // Null means this gesture has no tracked row: the listener was disabled, or the
                // touch missed every selectable row.
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once horizontal travel passes the slop and vertical travel stays
                // under half of it. With a slop below 40, dx 40 and dy 15 starts a swipe, while dx
                // 40 and dy 25 does not.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list must drop its pressed row and any pending click.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Alpha falls linearly with distance: half the row width gives 0.5, and the
                    // full width or more gives 0.
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / downView.getWidth()));
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                // Velocity is measured in pixels per second and capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float distance = event.getRawX() - downX;
                float velocityX = velocityTracker.getXVelocity();
                // A fling counts only if it is mostly horizontal and points the same way as the
                // drag. A rightward fling after a leftward drag therefore restores the row.
                boolean dismiss = swiping && (Math.abs(distance) > downView.getWidth() / 2
                        || (Math.abs(velocityX) >= minFlingVelocity
                        && Math.abs(velocityX) > Math.abs(velocityTracker.getYVelocity())
                        && (velocityX > 0) == (distance > 0)));
                // Only a gesture that became a swipe is consumed, so a plain tap's up event still
                // reaches the list as a click.
                boolean consumed = swiping;
                if (dismiss) {
                    dismiss(downView, downPosition, distance > 0);
                } else if (swiping) {
                    restore(downView);
                }
                stopTracking();
                return consumed;

            case MotionEvent.ACTION_CANCEL:
                if (downView != null && swiping) {
                    restore(downView);
                }
                stopTracking();
                return false;

            default:
                return false;
        }
    }

    private void startTracking(MotionEvent event) {
        int[] listPosition = new int[2];
        listView.getLocationOnScreen(listPosition);
        // Raw screen coordinates are shifted into the list's frame so they can be compared with
        // the children's hit rects.
        int x = (int) event.getRawX() - listPosition[0];
        int y = (int) event.getRawY() - listPosition[1];
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                int position = listView.getPositionForView(child);
                if (position != AbsListView.INVALID_POSITION && callback.canSelect(position)) {
                    downView = child;
                    downPosition = position;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // The search stops at the first row hit, even a row that canSelect refuses, which
                // leaves the gesture untracked.
                return;
            }
        }
    }

    private void stopTracking() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        // Clearing the tracker makes later MOVE and UP events of the same gesture return false at
        // once.
        velocityTracker = null;
        downView = null;
        swiping = false;
    }

    private void restore(View view) {
        view.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME).setListener(null);
    }

    private void dismiss(final View view, final int position, boolean toRight) {
        view.animate().translationX(toRight ? view.getWidth() : -view.getWidth()).alpha(0)
                .setDuration(ANIMATION_TIME).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A view has a single shared animator, so the listener is removed before a
                        // later animation of the same row could trigger it.
                        view.animate().setListener(null);
                        // Rows are recycled, so the view is put back before the list rebinds it.
                        view.setTranslationX(0);
                        view.setAlpha(1);
                        // The position array always holds exactly one entry, the row captured at
                        // ACTION_DOWN.
                        callback.onItemsDismissed(listView, new int[]{position});
                    }
                });
    }
}

/*
 * Turns gestures detected on a TouchImageView into view actions. Taps and double-tap events go to
 * the view's doubleTapListener when one is set. A fling starts a FlingAnimation, and a double tap
 * while idle starts a ZoomAnimation.
 */
package com.obsatro.android.ui.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener handling taps, long presses, flings and double-tap zooming.
 */
class TouchImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    final private TouchImageView view;

    TouchImageGestureListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.doubleTapListener != null) {
            return view.doubleTapListener.onSingleTapConfirmed(e);
        }
        // Without a listener, a confirmed single tap acts as a normal click.
        return view.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.fling != null) {
            // The old fling is cancelled so its runnable stops at its next frame instead of moving
            // the matrix alongside the new one. The new animation sets the fling state in its
            // constructor.
            view.fling.cancelFling();
        }
        view.fling = new FlingAnimation(view, (int) velocityX, (int) velocityY);
        view.postOnAnimationCompat(view.fling);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (view.doubleTapListener != null) {
            consumed = view.doubleTapListener.onDoubleTap(e);
        }
        // Zooms only when idle. Exactly minZoom goes to maxZoom, and any other zoom goes back to
        // minZoom.
        if (view.state == TouchState.NONE) {
            float targetZoom = (view.currentZoom == view.minZoom) ? view.maxZoom : view.minZoom;
            // ZoomAnimation holds the animated-zoom state until its last frame, so a double tap
            // during it skips the zoom.
            ZoomAnimation zoomAnimation = new ZoomAnimation(view, targetZoom, e.getX(), e.getY(), false);
            view.postOnAnimationCompat(zoomAnimation);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (view.doubleTapListener != null) {
            return view.doubleTapListener.onDoubleTapEvent(e);
        }
        return false;
    }
}

/*
 * Translates GestureDetector callbacks into calls on a GestureHandler: a fling becomes one of four
 * swipe directions, and single and double taps become tap calls.
 */
package com.obsatro.android.ui.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Minimum travel in pixels along the dominant axis; the velocity threshold below is in pixels
	 * per second.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	final GestureHandler owner;
	
	GestureListener(GestureHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// GestureHandler.onTouch returns the detector's result, so true here keeps the rest of the
		// gesture coming.
		return true;
	}

	// Determines the fling velocity and then fires the appropriate swipe event accordingly
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// The larger displacement picks the axis, e.g. dx 150 and dy -40 at velocityX 500
			// gives swipeToRight, while dx 80 fires nothing.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffX > 0) {
						owner.swipeToRight();
					} else {
						owner.swipeToLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						owner.swipeToBottom();
					} else {
						owner.swipeToTop();
					}
				}
			}
			// True even when no threshold is crossed; only an exception yields false.
			result = true;
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.tap(false);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		owner.tap(true);
		return true;
	}
	
}

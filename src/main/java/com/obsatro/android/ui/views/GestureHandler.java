package com.obsatro.android.ui.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that routes flings and taps to the no-op methods below; subclass and override to
 * react.
 */
public class GestureHandler implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	/**
	 * Whether the current gesture began (start) and ended, or lies so far (end), in the bottom
	 * fifth of the touched view. Both are set before the detector runs, so swipe callbacks see them.
	 */
	protected boolean caughtTouchStart;
	protected boolean caughtTouchEnd;

	public GestureHandler(Context c) {
		gestureDetector = new GestureDetector(c, new GestureListener(this));
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		boolean caught = event.getY() >= v.getHeight() * 0.8f;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			caughtTouchStart = caught;
		}
		caughtTouchEnd = caught;
		// The listener accepts every down event, so this consumes the whole gesture.
		return gestureDetector.onTouchEvent(event);
	}

	// Touch Event Handler Methods
	public void swipeToRight() {
	}
	
	public void swipeToLeft() {
	}
	
	public void swipeToTop() {
	}
	
	public void swipeToBottom() {
	}
	
	public void tap(boolean doubleTap) {
	}

}

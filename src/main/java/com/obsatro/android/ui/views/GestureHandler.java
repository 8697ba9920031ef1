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

	public GestureHandler(Context c) {
		gestureDetector = new GestureDetector(c, new GestureListener(this));
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// The listener accepts every down event, so this consumes the whole gesture.
		return gestureDetector.onTouchEvent(event);
	}

	// Touch Event Handler Methods
	public void onSwipeRight() { 
	}
	
	public void onSwipeLeft() {
	}
	
	public void onSwipeUp() {
	}
	
	public void onSwipeDown() {
	}
	
	public void onSingleTap() {
	}

}

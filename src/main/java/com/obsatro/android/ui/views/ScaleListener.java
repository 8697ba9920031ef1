/*
 * Turns pinch gestures into zoom on a TouchImageView: state goes to ZOOM on begin, each step zooms
 * around the gesture focus and notifies the zoom listener, and on end state returns to NONE and
 * any out-of-range zoom animates back.
 */
package com.obsatro.android.ui.views;

import android.view.ScaleGestureDetector;

/**
 * Handles the scale gesture
 * detections of a {@link TouchImageView}.
 * 
 * @see TouchImageView
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	final TouchImageView touchImageView;

	ScaleListener(TouchImageView touchImageView) {
		this.touchImageView = touchImageView;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		this.touchImageView.setState(TouchState.ZOOM);
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor is relative to the previous event, e.g. 1.05 is a 5% step.
		TouchImageView.zoomBy(touchImageView, 
                detector.getScaleFactor(),
                detector.getFocusX(), detector.getFocusY(), true);
		
		if(this.touchImageView.zoomListener != null){
			this.touchImageView.zoomListener.onZoom();
		}
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		this.touchImageView.setState(TouchState.NONE);
		boolean animateToZoomBoundary = false;
		float targetZoom = this.touchImageView.currentZoom;

		// Zoom may overshoot during the gesture; e.g. maxZoom 3 and currentZoom 3.4 animate to 3
		// around the view center, while in-range zoom stays.
		if (this.touchImageView.currentZoom > this.touchImageView.maxZoom) {
			targetZoom = this.touchImageView.maxZoom;
			animateToZoomBoundary = true;

		} else if (this.touchImageView.currentZoom < this.touchImageView.minZoom) {
			targetZoom = this.touchImageView.minZoom;
			animateToZoomBoundary = true;
		}
		if (animateToZoomBoundary) {
			ZoomAnimation zoomAnimation = new ZoomAnimation(this.touchImageView, targetZoom,
                    this.touchImageView.viewWidth / 2, this.touchImageView.viewHeight / 2, true);
			TouchImageView.startAnimation(this.touchImageView, zoomAnimation);
		}
	}
}

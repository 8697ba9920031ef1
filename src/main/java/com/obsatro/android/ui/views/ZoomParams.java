/*
 * Mutable holder pairing a TouchImageView with a scale, a focus point and a scale type.
 */
package com.obsatro.android.ui.views;

import android.widget.ImageView;

class ZoomParams {
	final TouchImageView view;
	
	public ZoomParams(TouchImageView view,float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
		this.view = view;
		this.scale = scale;
		this.focusX = focusX;
		this.focusY = focusY;
		this.scaleType = scaleType;
	}
	
	public float scale;
	public float focusX;
	public float focusY;
	public ImageView.ScaleType scaleType;
}

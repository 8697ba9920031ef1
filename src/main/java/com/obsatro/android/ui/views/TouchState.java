/*
 * Five touch states; ScaleListener switches between ZOOM and NONE.
 */
package com.obsatro.android.ui.views;

enum TouchState {
	NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}

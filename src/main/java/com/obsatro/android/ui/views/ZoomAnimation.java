/*
 * Animates the image zoom over 500 ms as a frame that posts itself again. Each run() eases the
 * elapsed time, scales toward that moment's zoom around the stored focus and moves the focus
 * toward the view center. It then applies the matrix and notifies the matrix listener, and either
 * posts itself again or returns the view to idle.
 */
package com.obsatro.android.ui.views;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Helper class which executes the time based zoom animation.
 */
class ZoomAnimation implements Runnable {

    final private TouchImageView view;


    private AccelerateDecelerateInterpolator interpolator;
    private long startTime;
    private float startZoom;
    private float endZoom;
    private PointF startPoint;
    private PointF endPoint;
    private float focusX;
    private float focusY;
    private boolean stretchToFit;

    ZoomAnimation(TouchImageView view, float endScale, float focusX, float focusY, boolean stretchImageToSuper) {
        this.view = view;

        interpolator = new AccelerateDecelerateInterpolator();
        view.setState(TouchState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        this.startZoom = view.currentZoom;
        this.endZoom = endScale;
        stretchToFit = stretchImageToSuper;
        PointF p = view.touchToBitmap(focusX, focusY, false);
        this.focusX = p.x;
        this.focusY = p.y;
        startPoint = view.bitmapToTouch(this.focusX, this.focusY);
        // The focus ends at the view center, using integer-divided pixels.
        endPoint = new PointF(view.viewWidth / 2, view.viewHeight / 2);
    }

    @Override
    public void run() {
        float t = getInterpolatedTime();
        double ss = interpolateZoom(t);
        view.scaleImage(ss, focusX, focusY, stretchToFit);
        interpolateTranslation(t);
        view.fixScaleTranslation();

        view.setImageMatrix(view.matrix);

        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }

        if (t < 1f) {
            view.postOnAnimationCompat(this);
        } else {
            view.setState(TouchState.NONE);
        }
    }

    private void interpolateTranslation(float t) {
        float translateX = startPoint.x + (endPoint.x - startPoint.x) * t;
        float translateY = startPoint.y + (endPoint.y - startPoint.y) * t;

        PointF p = view.bitmapToTouch(focusX, focusY);
        // Moves the image so the focus lands on the straight-line point between its start position
        // and the center for this t.
        view.matrix.postTranslate(translateX-p.x,  translateY-p.y);
    }

    private float getInterpolatedTime() {
        // 250 ms gives 0.5, which the accelerate-decelerate curve keeps at 0.5. Any time past 500
        // ms clamps to 1, where the curve also gives 1, and that ends the animation.
        float t = (float) (System.currentTimeMillis() - startTime)/ 500f;
        // Clamp to 1.0
        t = Math.min(1f, t);
        return interpolator.getInterpolation(t);
    }

    private double interpolateZoom(float t) {
        float zoom = startZoom + (endZoom - startZoom) * t;
        // Returns a factor relative to the current zoom. Going from 1 to 3, t 0.5 targets 2, so
        // with the image at 1.5 the factor is 1.333.
        return ((double) zoom/view.currentZoom);
    }

}

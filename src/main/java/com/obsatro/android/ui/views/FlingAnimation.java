/*
 * Runs a fling of a TouchImageView's image as an animation frame that posts itself again. The
 * constructor switches the view to the fling state and starts a FlingScroller from the matrix's
 * current translation, with bounds that keep the image edges inside the view. Each run() moves the
 * matrix by the scroller's step since the last frame and re-posts while the scroller is still
 * computing. cancelFling() stops the scroller and sets the view idle, and the next run() then
 * drops the scroller.
 */
package com.obsatro.android.ui.views;

import android.graphics.Matrix;

/**
 * Helper class which executes the fling animation.
 */
class FlingAnimation implements Runnable {

    final private TouchImageView view;

    /* package */ FlingScroller scroller;
    /* package */ int lastX;
    /* package */ int lastY;

    FlingAnimation(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        view.setState(TouchState.FLING);

        scroller = new FlingScroller(view, view.context);

        view.matrix.getValues(view.matrixValues);

        int startX = (int) view.matrixValues[Matrix.MTRANS_X];
        int startY = (int) view.matrixValues[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;

        // A wider image may move from viewWidth minus imageWidth up to 0. For example, a 1600 px
        // image in a 1080 px view gives minX -520 and maxX 0. Otherwise both bounds equal the
        // start, so that axis stays put.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;
        } else {
            minX = maxX = startX;
        }

        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;
        } else {
            minY = maxY = startY;
        }

        scroller.fling(
                startX,
                startY,
                velocityX,
                velocityY,
                minX,
                maxX,
                minY,
                maxY
        );

        lastX = startX;
        lastY = startY;
    }

    public void cancelFling() {
        if (scroller != null) {
            view.setState(TouchState.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {

        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }

        // Once the motion has ended or been cancelled, the scroller is released and no further
        // frame is posted.
        if (scroller.isFinished()) {
            scroller = null;
            return;
        }

        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // postTranslate is relative, so only the change since the previous frame is applied;
            // lastX and lastY carry the scroller's absolute position between frames.
            int offsetX = newX - lastX;
            int offsetY = newY - lastY;
            lastX = newX;
            lastY = newY;
            view.matrix.postTranslate(offsetX, offsetY);
            view.fixTranslation();
            view.setImageMatrix(view.matrix);

            view.postOnAnimationCompat(this);
        }
    }
}

package com.obsatro.android.ui.views;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener for the image. It feeds the gesture detectors and handles panning.
 */
class TouchImageTouchListener implements View.OnTouchListener {

    final private TouchImageView view;
    private PointF lastTouch;

    TouchImageTouchListener(TouchImageView view) {
        this.view = view;
        lastTouch = new PointF();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Handle touch events here...
        view.scaleDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        if (view.dragDisabled) {
            // only forward to the user-defined OnTouchListener
            if (view.userTouchListener != null) {
                view.userTouchListener.onTouch(v, event);
            }

        } else {
            PointF currTouch = new PointF(event.getX(), event.getY());

            // Panning runs only in these states. During zooms, moves are ignored, but the matrix
            // is still applied below.
            if (view.state == TouchState.NONE || view.state == TouchState.DRAG || view.state == TouchState.FLING) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(currTouch);
                        if (view.fling != null) {
                            view.fling.cancelFling();
                        }
                        // Touching down stops a running fling so the finger takes over.
                        view.setState(TouchState.DRAG);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (view.state == TouchState.DRAG) {
                            // calculate how much the touch has moved across the X and Y axis
                            // since last 'down' touch (ACTION_DOWN) or 'move' touch event (ACTION_MOVE)
                            float deltaX = currTouch.x - lastTouch.x;
                            float deltaY = currTouch.y - lastTouch.y;

                            // calculate how much the image should move across the X and Y axis within limits
                            float fixTransX = view.getFixedDragTranslation(deltaX, view.viewWidth, view.getImageWidth());
                            float fixTransY = view.getFixedDragTranslation(deltaY, view.viewHeight, view.getImageHeight());
                            view.matrix.postTranslate(fixTransX, fixTransY);

                            view.fixTranslation();

                            // Update last touch to current for the next 'move' event
                            lastTouch.set(currTouch.x, currTouch.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    // getAction() is unmasked, so this matches a pointer-up only for pointer index
                    // 0. After it, moves pan again only after a new down.
                    case MotionEvent.ACTION_POINTER_UP:
                        view.setState(TouchState.NONE);
                        break;
                }
            }

            view.setImageMatrix(view.matrix);

            // user-defined OnTouchListener
            if (view.userTouchListener != null) {
                view.userTouchListener.onTouch(v, event);
            }
            // a callback to a matrix change listener
            if (view.matrixChangeListener != null) {
                view.matrixChangeListener.onMatrixChanged();
            }
        }

        // Always consumes the event, so clicks and long clicks come only from the gesture
        // listener.
        return true; // indicate event was handled
    }
}

package com.obsatro.android.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that can be panned, pinched and double-tapped to zoom. At zoom 1 the image covers the
 * whole view, centred; zoom runs up to 3. A pinch may overshoot both limits by a quarter and then
 * springs back. Drawing the view therefore gives the part of the image the user framed.
 */
public class TouchImageView extends ImageView {

    /**
     * Told on every pinch step.
     */
    interface OnZoomListener {
        void onZoom();
    }

    final Context context;
    final Matrix matrix = new Matrix();
    final float[] matrixValues = new float[9];

    TouchState state = TouchState.NONE;
    float currentZoom = 1f;
    final float minZoom = 1f;
    final float maxZoom = 3f;
    private final float superMinZoom = minZoom * 0.75f;
    private final float superMaxZoom = maxZoom * 1.25f;

    int viewWidth;
    int viewHeight;
    /**
     * Size of the image at zoom 1.
     */
    private float matchViewWidth;
    private float matchViewHeight;

    FlingAnimation fling;
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    OnTouchListener userTouchListener;
    OnMatrixChangedListener matrixChangeListener;
    OnZoomListener zoomListener;
    boolean dragDisabled;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new TouchImageGestureListener(this));
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        super.setOnTouchListener(new TouchImageTouchListener(this));
        fitImageToView();
    }

    /**
     * The view handles touches itself; a listener set here is told about them as well.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    void setState(TouchState state) {
        this.state = state;
    }

    float getImageWidth() {
        return matchViewWidth * currentZoom;
    }

    float getImageHeight() {
        return matchViewHeight * currentZoom;
    }

    void postOnAnimationCompat(Runnable runnable) {
        postOnAnimation(runnable);
    }

    static void startAnimation(TouchImageView view, Runnable animation) {
        view.postOnAnimationCompat(animation);
    }

    static void zoomBy(TouchImageView view, float deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        view.scaleImage(deltaScale, focusX, focusY, stretchImageToSuper);
    }

    /**
     * Resets to zoom 1: scales the image to cover the view and centres it.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        // The ImageView constructor may set a drawable before this class has set up its fields.
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        matchViewWidth = drawableWidth * scale;
        matchViewHeight = drawableHeight * scale;
        currentZoom = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Changes the zoom by deltaScale around the focus, kept within the zoom limits (or the wider
     * overshoot limits while stretching).
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerZoom = stretchImageToSuper ? superMinZoom : minZoom;
        float upperZoom = stretchImageToSuper ? superMaxZoom : maxZoom;
        float originalZoom = currentZoom;
        currentZoom *= deltaScale;
        if (currentZoom > upperZoom) {
            currentZoom = upperZoom;
            deltaScale = upperZoom / originalZoom;
        } else if (currentZoom < lowerZoom) {
            currentZoom = lowerZoom;
            deltaScale = lowerZoom / originalZoom;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTranslation();
    }

    /**
     * Keeps the image over the view: a side larger than the view may not leave a gap at its
     * edges, a smaller one stays inside the view.
     */
    void fixTranslation() {
        matrix.getValues(matrixValues);
        float fixX = getFixTranslation(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = getFixTranslation(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * As fixTranslation, and a side smaller than the view is centred.
     */
    void fixScaleTranslation() {
        fixTranslation();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(matrixValues);
    }

    private float getFixTranslation(float translation, float viewSize, float contentSize) {
        float minTranslation;
        float maxTranslation;
        if (contentSize <= viewSize) {
            minTranslation = 0;
            maxTranslation = viewSize - contentSize;
        } else {
            minTranslation = viewSize - contentSize;
            maxTranslation = 0;
        }
        if (translation < minTranslation) {
            return minTranslation - translation;
        }
        if (translation > maxTranslation) {
            return maxTranslation - translation;
        }
        return 0;
    }

    /**
     * A drag moves the image only along a side that is larger than the view.
     */
    float getFixedDragTranslation(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    /**
     * Converts a point on the view to a point on the drawable, optionally clipped to its bounds.
     */
    PointF touchToBitmap(float x, float y, boolean clipToBitmap) {
        matrix.getValues(matrixValues);
        float drawableWidth = getDrawable().getIntrinsicWidth();
        float drawableHeight = getDrawable().getIntrinsicHeight();
        float bitmapX = (x - matrixValues[Matrix.MTRANS_X]) * drawableWidth / getImageWidth();
        float bitmapY = (y - matrixValues[Matrix.MTRANS_Y]) * drawableHeight / getImageHeight();
        if (clipToBitmap) {
            bitmapX = Math.min(Math.max(bitmapX, 0), drawableWidth);
            bitmapY = Math.min(Math.max(bitmapY, 0), drawableHeight);
        }
        return new PointF(bitmapX, bitmapY);
    }

    /**
     * Converts a point on the drawable to a point on the view.
     */
    PointF bitmapToTouch(float bitmapX, float bitmapY) {
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X] + getImageWidth() * (bitmapX / getDrawable().getIntrinsicWidth());
        float y = matrixValues[Matrix.MTRANS_Y] + getImageHeight() * (bitmapY / getDrawable().getIntrinsicHeight());
        return new PointF(x, y);
    }
}

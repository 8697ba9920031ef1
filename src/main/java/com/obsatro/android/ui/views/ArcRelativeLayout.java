/*
 * Clips a RelativeLayout and its children to an elliptical arc shape. The clip path is built from
 * attribute values in the constructor and rebuilt in onSizeChanged once real sizes are known; draw
 * and onDraw then apply it, mirrored horizontally when clockwise is false. In normal mode the kept
 * region is a top rectangle joined with the arc, while inverted mode cuts the arc out of the view
 * instead.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obsatro.android.StyleableAttrs;

/**
 * Relative layout providing arc shape.
 */
public class ArcRelativeLayout extends RelativeLayout {

    /* arc clipping. */
    private Path clipPath = new Path();
    /**
     * Ellipse bounds passed to addArc; their center is also the pivot for horizontal mirroring.
     */
    private RectF clipBounds = new RectF();
    private float arcLeft = 0;
    private float arcTop = 0;
    private float arcRightOffset = 0;
    private float arcBottomOffset = 0;

    /**
     * Height of the arc band: the normal rectangle stops this far above the bottom, and in
     * inverted mode it is the ellipse's bottom edge.
     */
    private float arcHeight = 0;
    private int startAngle = 0;
    private int sweepAngle = 0;
    /**
     * When true the arc area is subtracted from the drawing with DIFFERENCE rather than kept with
     * INTERSECT.
     */
    private boolean inverted = false;
    private boolean clockwise = true;

    /*
     * Creates new ArcRelativeLayout in provided context.
     */
    public ArcRelativeLayout(@NonNull Context context) {
        super(context);
        // ViewGroups skip onDraw unless this flag is cleared.
        setWillNotDraw(false);
    }

    /*
     * Creates new ArcRelativeLayout in provided context from XML or layout editor.
     */
    public ArcRelativeLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        // Load styled attributes
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.ArcRelativeLayout);
        // Attributes are read by index, so these positions must match the order of
        // StyleableAttrs.ArcRelativeLayout.
        try {

            // Base values
            arcLeft = styledAttrs.getDimension(0, arcLeft);
            arcTop = styledAttrs.getDimension(1, arcTop);
            arcRightOffset = styledAttrs.getDimension(2, arcRightOffset);
            arcBottomOffset = styledAttrs.getDimension(3, arcBottomOffset);

            arcHeight = styledAttrs.getDimension(8, arcHeight);
            // Angles (all angles must be measured clockwise)
            startAngle = styledAttrs.getInteger(4, startAngle);
            sweepAngle = styledAttrs.getInteger(5, sweepAngle);

            // Misc
            clockwise = styledAttrs.getBoolean(6, clockwise);
            inverted = styledAttrs.getBoolean(7, inverted);

            clipPath = new Path();

            if (inverted) {
                // getWidth and getHeight are still 0 while the constructor runs, so this first
                // path uses zero sizes and onSizeChanged replaces it.
                clipBounds.set(arcLeft, arcTop, getWidth() + arcRightOffset, arcHeight);
            } else {
                clipPath.addRect(new RectF(0, 0, getWidth(), getHeight() - arcHeight), clockwise ?
                        Path.Direction.CW :
                        Path.Direction.CCW);
                clipBounds.set(arcLeft, arcTop, getWidth() + arcRightOffset, getHeight() + arcBottomOffset);

            }
            // The range between the angles is the clipped area

            clipPath.addArc(clipBounds, startAngle, sweepAngle);
            clipPath.close();


        } finally {
            // Clean up
            styledAttrs.recycle();

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh Path is needed because addRect and addArc append to the existing contours.
        clipPath = new Path();

        if (inverted) {
            clipBounds.set(arcLeft, arcTop, w + arcRightOffset, arcHeight);
        } else {
            // Example: with w 400, h 300 and arcHeight 50 the rectangle covers 0,0 to 400,250, and
            // the arc adds the ellipse spanning the view widened by the offsets.
            clipPath.addRect(new RectF(0, 0, w, h - arcHeight), clockwise ?
                    Path.Direction.CW :
                    Path.Direction.CCW);
            clipBounds.set(arcLeft, arcTop, w + arcRightOffset, h + arcBottomOffset);

        }
        clipPath.addArc(clipBounds, startAngle, sweepAngle);
        clipPath.close();

    }

    /**
     * Draws the layout clipped to the arc shape.
     */
    @Override
    public void draw(Canvas canvas) {

        canvas.save();

        if (!clockwise) {
            canvas.scale(-1, 1, clipBounds.centerX(), clipBounds.centerY());
        }

        // The same clip is applied in both draw and onDraw, each inside save and restore so the
        // mirror and clip do not leak into later drawing.
        canvas.clipPath(clipPath, inverted ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
        super.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws the layout clipped to the arc shape.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.save();

        if (!clockwise) {
            canvas.scale(-1,1, clipBounds.centerX(), clipBounds.centerY());
        }

        canvas.clipPath(clipPath, inverted ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
        super.onDraw(canvas);

        canvas.restore();

    }

    /**
     * Measures the layout as a RelativeLayout does.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}

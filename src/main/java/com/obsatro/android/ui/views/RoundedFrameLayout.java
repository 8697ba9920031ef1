/*
 * FrameLayout that clips its background and children to a rounded rectangle. The radius comes from
 * the first RoundedFrameLayout styleable attribute, the path is rebuilt for every new size, and
 * draw() applies the clip around the normal drawing.
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obsatro.android.StyleableAttrs;

public class RoundedFrameLayout extends FrameLayout {

    private float cornerRadius = 0f;
    private Path clipPath = new Path();

    public RoundedFrameLayout(Context context) {
        super(context);

        // Without this, a layout with no background can skip draw() and draw only its children,
        // which would bypass the clip.
        setWillNotDraw(false);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundedFrameLayout);
        try {
            // A missing attribute gives 0, which means square corners.
            cornerRadius = a.getDimension(0, 0f);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        clipPath = new Path();
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring limits the clip to this view's drawing, so the parent's canvas is
        // not left clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}

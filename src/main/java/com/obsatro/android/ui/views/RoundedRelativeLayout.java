/*
 * RelativeLayout clipped to a rounded rectangle. Its radii come from three styleable dimensions
 * read in the attribute constructor; the code-only constructor leaves them at 0, which gives
 * square corners. The clip path is rebuilt on each size change and applied around the standard
 * drawing in draw().
 */
package com.obsatro.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obsatro.android.StyleableAttrs;

public class RoundedRelativeLayout extends RelativeLayout {

    private float topLeftRadius = 0f;
    private float topRightRadius = 0f;
    private float bottomLeftRadius = 0f;
    private Path clipPath = new Path();

    public RoundedRelativeLayout(Context context) {
        super(context);

        setWillNotDraw(false);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps draw() in the drawing path even when there is no background, so the clip is always
        // applied.
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundedRelativeLayout);
        try {
            topLeftRadius = a.getDimension(0, 0f);
            topRightRadius = a.getDimension(1, 0f);
            bottomLeftRadius = a.getDimension(2, 0f);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        clipPath = new Path();
        // One x radius and one y radius round all four corners alike. The x radius is the larger
        // of top-left and top-right, and the y radius the larger of top-left and bottom-left; for
        // example, 8, 12 and 4 give 12 by 8.
        clipPath.addRoundRect(
                new RectF(0, 0, w, h),
                Math.max(topLeftRadius, topRightRadius),
                Math.max(topLeftRadius, bottomLeftRadius),
                Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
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

package com.obsatro.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SlidingTabLayout. It draws a 3 dp bar under the selected tab; while the
 * pager scrolls, the bar slides and blends its colour towards the next tab.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();

    private IndexMapper tabColorizer;
    private int[] indicatorColors = {Color.BLACK};

    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
    }

    /**
     * A colorizer maps a tab position to its indicator colour and replaces the colour list.
     */
    void setCustomTabColorizer(IndexMapper tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Tab i uses colors[i % colors.length].
     */
    void setSelectedIndicatorColors(int... colors) {
        this.tabColorizer = null;
        this.indicatorColors = colors;
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int getIndicatorColor(int position) {
        return tabColorizer != null ? tabColorizer.mapIndex(position) : indicatorColors[position % indicatorColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
            return;
        }
        View selectedTitle = getChildAt(selectedPosition);
        int left = selectedTitle.getLeft();
        int right = selectedTitle.getRight();
        int color = getIndicatorColor(selectedPosition);

        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            int nextColor = getIndicatorColor(selectedPosition + 1);
            if (color != nextColor) {
                color = blendColors(nextColor, color, selectionOffset);
            }
            View nextTitle = getChildAt(selectedPosition + 1);
            left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
        }

        indicatorPaint.setColor(color);
        int height = getHeight();
        canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
    }

    /**
     * Mixes two colours, e.g. ratio 0.25 gives a quarter of color1 and three quarters of color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        return Color.rgb((int) r, (int) g, (int) b);
    }
}

package com.obsatro.android.ui.views;

import android.widget.AbsListView;

/**
 * Callbacks of a SwipeDismissTouchListener.
 */
public interface SwipeDismissCallback {
    /**
     * Whether the row at this position may be swiped away.
     */
    boolean canSelect(int position);

    /**
     * Called after a row was swiped out, with its position; positions come highest first so the
     * adapter can remove them in that order.
     */
    void onItemsDismissed(AbsListView view, int[] reverseSortedPositions);
}

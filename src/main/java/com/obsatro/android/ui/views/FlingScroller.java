package com.obsatro.android.ui.views;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroller that computes the positions of a fling over a TouchImageView.
 */
class FlingScroller extends OverScroller {

    FlingScroller(TouchImageView view, Context context) {
        super(context);
    }
}

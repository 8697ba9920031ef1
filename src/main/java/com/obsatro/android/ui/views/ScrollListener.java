package com.obsatro.android.ui.views;

import android.view.View;

/**
 * Two-method callback, each receiving a view and x and y integers.
 */
public interface ScrollListener {
	void onScrollChanged(View v, int x, int y);
	void onScrollReset(View v, int x, int y);
}

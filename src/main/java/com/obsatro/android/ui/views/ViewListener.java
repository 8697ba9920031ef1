package com.obsatro.android.ui.views;

import android.view.View;

/**
 * Receives show and hide notifications for a view.
 */
public interface ViewListener {
	/**
	 * @param view the view shown
	 */
	void onViewShown(View view);

	/**
	 * @param view the view hidden
	 */
	void onViewHidden(View view);
}

/*
 * Single-method callback given a View and an integer position.
 */
package com.obsatro.android.ui.views;

import android.view.View;

public interface PositionCallback {
	void onItemSelected(View v, int position);
}

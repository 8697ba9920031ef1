/*
 * Single-method callback that is handed an array of boolean values.
 */
package com.obsatro.android.ui.views;

public interface ArrayCallback {
	void onValuesChanged(boolean[] values);
}

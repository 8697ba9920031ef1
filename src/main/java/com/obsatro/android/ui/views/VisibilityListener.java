/*
 * Callback for show, hide and selecting an index, all returning nothing.
 */
package com.obsatro.android.ui.views;

public interface VisibilityListener {
	void onShow();
	void onSelect(int index);
	void onHide();
}

/*
 * A tap on the selected tab moves the pager to page 1 and animates the underline to that tab.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class SelectedTabClickListener implements View.OnClickListener {
	final HotOrNotFragment fragment;

	SelectedTabClickListener(HotOrNotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.pager.setCurrentItem(1);
		fragment.selectPage(1, true);
	}
}

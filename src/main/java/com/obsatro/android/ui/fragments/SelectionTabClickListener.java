/*
 * A tap on the selection tab moves the pager to page 0 and animates the underline to that tab.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

class SelectionTabClickListener implements View.OnClickListener {
	final HotOrNotFragment fragment;

	SelectionTabClickListener(HotOrNotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.pager.setCurrentItem(0);
		fragment.selectPage(0, true);
	}
}

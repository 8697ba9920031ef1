/*
 * Forwards each pager page selection, such as a swipe, to HotOrNotFragment.selectPage with
 * animation, so the tab underline follows the page.
 */
package com.obsatro.android.ui.fragments;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final HotOrNotFragment fragment;

	PageChangeListener(HotOrNotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectPage(position, true);
	}
}

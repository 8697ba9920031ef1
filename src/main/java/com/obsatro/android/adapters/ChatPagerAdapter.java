/*
 * Supplies a three-page pager with its fragments and upper-cased tab titles. Positions 0, 1 and 2
 * map to preferences, looks and region in both getItem and getPageTitle, so the two switches and
 * getCount must change together.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.ui.fragments.SearchLooksFragment;
import com.obsatro.android.ui.fragments.SearchPreferencesFragment;
import com.obsatro.android.ui.fragments.SearchRegionFragment;

import java.util.Locale;

public class ChatPagerAdapter extends FragmentPagerAdapter {

	public ChatPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps the fragments it has created in the manager, so a fresh
		// instance is built here only when a page has none yet. Positions past 2 yield null.
		switch (position) {
		case 0:
			return SearchPreferencesFragment.newInstance();
		case 1:
			return SearchLooksFragment.newInstance();
		case 2:
			return SearchRegionFragment.newInstance();
		default:
			return null;
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		switch (position) {
		case 0:
			return App.getAppContext().getString(R.string.activity_search_section_preferences)
					.toUpperCase(l);
		case 1:
			return App.getAppContext().getString(R.string.activity_search_section_looks)
					.toUpperCase(l);
		case 2:
			return App.getAppContext().getString(R.string.activity_search_section_region)
					.toUpperCase(l);
		}
		return null;
	}

}

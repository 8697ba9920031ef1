/*
 * Backs a two-page pager: page 0 shows HotOrNotSelectionFragment and page 1 shows
 * HotOrNotSelectedFragment, each titled by an upper-cased string resource.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.ui.fragments.HotOrNotSelectedFragment;
import com.obsatro.android.ui.fragments.HotOrNotSelectionFragment;

import java.util.Locale;

public class HotOrNotPagerAdapter extends FragmentPagerAdapter {
    public HotOrNotPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // getCount fixes the page count at 2, so only positions 0 and 1 are requested; any other
        // position would return null.
        switch (position) {
            case 0:
                result = HotOrNotSelectionFragment.newInstance();
                break;
            case 1:
                result = HotOrNotSelectedFragment.newInstance();
                break;
        }
        return result;
    }
    
    @Override
    public int getCount() {
        return 2;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing uses the default locale, so titles follow the device's case rules.
        Locale l = Locale.getDefault();
        CharSequence title = null;
        // Mirrors getItem: position 0 gets the selection title, 1 the selected title, and any
        // other position null.
        switch (position) {
            case 0:
                title = App.getAppContext().getString(R.string.hotornot_page_selection).toUpperCase(l);
                break;
            case 1:
                title = App.getAppContext().getString(R.string.hotornot_page_selected).toUpperCase(l);
                break;
        }
        return title;
    }
}

/*
 * Supplies the four fixed tabs of the user's own profile (photos, profile page, looks and erotic)
 * as fragments with uppercase titles. getItem and getPageTitle follow the same position order 0 to
 * 3, which matches getCount. As a FragmentPagerAdapter, it keeps the fragments it creates in the
 * FragmentManager, so getItem runs only when a page's fragment does not exist yet. Adding or
 * reordering a tab means changing both switches and the count together.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.ui.fragments.OwnProfileEroticFragment;
import com.obsatro.android.ui.fragments.OwnProfileLooksFragment;
import com.obsatro.android.ui.fragments.OwnProfilePageFragment;
import com.obsatro.android.ui.fragments.OwnProfilePhotosFragment;

import java.util.Locale;

public class OwnProfilePagerAdapter extends FragmentPagerAdapter {

    public OwnProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for positions outside 0 to 3. getCount keeps the pager from asking for those.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = OwnProfilePhotosFragment.newInstance();
                break;

            case 1:
                fragment = OwnProfilePageFragment.newInstance();
                break;

            case 2:
                fragment = OwnProfileLooksFragment.newInstance();
                break;

            case 3:
                fragment = OwnProfileEroticFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String pageTitle = null;

        // Titles are uppercased with the default locale, so the case rules follow the device's
        // language setting.
        Locale locale = Locale.getDefault();

        switch (position) {
            case 0:
                // Strings come from the application context, so the adapter needs no Context of
                // its own.
                pageTitle = App.getAppContext().getString(R.string.own_profile_page_photos).toUpperCase(locale);
                break;

            case 1:
                pageTitle = App.getAppContext().getString(R.string.own_profile_page_profile).toUpperCase(locale);
                break;

            case 2:
                pageTitle = App.getAppContext().getString(R.string.own_profile_page_looks).toUpperCase(locale);
                break;

            case 3:
                pageTitle = App.getAppContext().getString(R.string.own_profile_page_erotic).toUpperCase(locale);
                break;
        }

        return pageTitle;
    }
}

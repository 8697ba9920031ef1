/*
 * Supplies the registration steps to a ViewPager as fragments, one per position from 0 to 6. The
 * steps run in a fixed order: gender, intentions, search gender, wells, about, photo and review.
 * FragmentPagerAdapter asks getItem for a position only when it has no fragment for that page yet,
 * so the order of the switch cases is the order of the screens.
 */
package com.obsatro.android.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.ui.fragments.PhotoFragment;
import com.obsatro.android.ui.fragments.RegAboutFragment;
import com.obsatro.android.ui.fragments.RegAboutSpinnerFragment;
import com.obsatro.android.ui.fragments.RegGenderFragment;
import com.obsatro.android.ui.fragments.RegIntentionsFragment;
import com.obsatro.android.ui.fragments.RegSearchGenderFragment;
import com.obsatro.android.ui.fragments.RegWellsFragment;
import com.obsatro.android.ui.fragments.ReviewFragment;
import com.obsatro.android.utils.RemoteConfig;
import com.obsatro.android.utils.RemoteFlag;

public class RegPagerAdapter extends FragmentPagerAdapter {
    final RegActivity activity;

    public RegPagerAdapter(RegActivity regActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = regActivity;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem; a larger count would reach the
        // default branch and hand the pager a null fragment.
        return 7;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RegGenderFragment.newInstance();
            case 1:
                return RegIntentionsFragment.newInstance();
            case 2:
                return RegSearchGenderFragment.newInstance();
            case 3:
                return RegWellsFragment.newInstance();
            case 4:
                // A true USE_SLIDER flag selects RegAboutFragment, false selects
                // RegAboutSpinnerFragment. FragmentPagerAdapter calls getItem only when a page's
                // fragment is first created, so a later flag change doesn't swap an existing page.
                return RemoteConfig.getFlag(RemoteFlag.USE_SLIDER, true) ? RegAboutFragment.newInstance() : RegAboutSpinnerFragment.newInstance();
            case 5:
                // The photo step is built with the flag set to true.
                return PhotoFragment.newInstance(true);
            case 6:
                return ReviewFragment.newInstance();
            default:
                // Unreachable while getCount stays at 7.
                return null;
        }
    }
}

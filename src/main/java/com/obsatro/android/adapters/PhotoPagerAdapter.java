/*
 * Pages through a list of photo URLs, with one PartnerProfileFragment per position. Each page
 * receives its own index together with the whole list and the initial URL. A null list gives zero
 * pages.
 */
package com.obsatro.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.ui.fragments.PartnerProfileFragment;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> photoUrls;
    private String initialUrl;

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> photoUrls, String initialUrl) {
        super(fm);
        this.photoUrls = photoUrls;
        this.initialUrl = initialUrl;
    }

    @Override
    public int getCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    /**
     * Public so callers can build the same page fragment outside the pager. getItem delegates
     * here.
     */
    public PartnerProfileFragment createFragment(int position) {
        return PartnerProfileFragment.newInstance(position, photoUrls, initialUrl);
    }

}

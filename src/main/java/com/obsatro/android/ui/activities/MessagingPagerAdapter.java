/*
 * Supplies the two messaging pages to a ViewPager. Position 0 gets the activity's message-requests
 * fragment and the requests title; every other position gets the conversations fragment and the
 * started title.
 */
package com.obsatro.android.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsatro.android.R;

class MessagingPagerAdapter extends FragmentPagerAdapter {

    final MessagingActivity activity;

    public MessagingPagerAdapter(MessagingActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Both fragments belong to MessagingActivity; the adapter only returns them.
        return position == 0 ? activity.messageRequestsFragment : activity.conversationsFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? activity.getString(R.string.messaging_requests) : activity.getString(R.string.messaging_started);
    }
}

/*
 * Hosts the balance and earn tabs in a ViewPager with a sliding tab strip, and reports each
 * selected page to analytics. The starting tab comes from the CoinsOverviewFragment_tab argument
 * and defaults to page 0.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.android.R;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.views.SlidingTabLayout;
import com.obsatro.android.utils.RemoteConfig;
import com.obsatro.android.utils.RemoteFlag;

public class CoinsOverviewFragment extends Fragment {

    ViewPager pager;
    ViewPager.SimpleOnPageChangeListener pageChangeListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coins_overview, container, false);
        pager = (ViewPager) v.findViewById(R.id.coins_overview_pager);
        pager.setAdapter(new CoinsPagerAdapter(this));

        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The int position is widened to double to compare with the remote flag. With the
                // default 0.0, page 0 is reported as balance and page 1 as earn; a flag of 1.0
                // swaps them. CoinsPagerAdapter uses the same test, so the tracked screen matches
                // the page shown.
                AnalyticsTracker.getInstance().trackScreen(position == RemoteConfig.getDoubleFlag(RemoteFlag.BALANCE_POSITION, 0.0) ? ScreenView.DIAMONDS_BALANCE: ScreenView.DIAMONDS_EARN);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(getArguments() == null ? 0: getArguments().getInt("CoinsOverviewFragment_tab", 0));
        // Posted so the starting page is tracked once the pager is set up. This includes the case
        // where it is already the current item and setCurrentItem reports no selection.
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(pager.getCurrentItem());
                }
            }
        });


        SlidingTabLayout tabs = (SlidingTabLayout)v.findViewById(R.id.coins_overview_tabs);
        tabs.setTabViewIds(R.layout.coins_overview_tab, R.id.coins_overview_tab_text);
        tabs.setViewPager(pager);
// Customize tab color
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.main_action_color));



        return v;
    }
}

package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.adapters.CounterPagerAdapter;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Counter;
import com.obsatro.android.ui.views.PositionCallback;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SlidingTabLayout;
import com.obsatro.android.ui.views.ToggleMode;
import com.obsatro.android.ui.views.ViewListener;
import com.obsatro.android.utils.FontManager;

public class NavigationFooterFragment extends Fragment {

    private SlidingTabLayout tabLayout;
    private ViewPager pager;

    ShowHideController progressController;
    CounterPagerAdapter pagerAdapter;
    FooterLoadTask countersTask;

    private CounterTypeListener counterListener;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_footer, container, false);
        // The footer layout and its progress bar are tied together, with toggling turned off.
        progressController = new ShowHideController((View) view.findViewById(R.id.navigation_footer_layout),
                (ProgressBar)view.findViewById(R.id.notification_progress));
        progressController.setModeOnly(ToggleMode.NONE);

        pager = (ViewPager)view.findViewById(R.id.navigation_footer_pager);
        pagerAdapter = CounterPagerAdapter.create(getChildFragmentManager(), this);
        pager.setAdapter(pagerAdapter);

        tabLayout = (SlidingTabLayout)view.findViewById(R.id.navigation_footer_tabs);
        tabLayout.setTabViewIds(R.layout.navigation_footer_tab, R.id.navigation_footer_tab_label);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(android.R.color.transparent));
        tabLayout.setTabViewEnhancer(new PositionCallback() {
            @Override
            public void onItemSelected(View view, int position) {
                Counter counter = pagerAdapter.getCounter(position);
                // No badge for a missing counter or for zero or fewer unread items.
                if (counter == null || counter.getUnread() <= 0) return;

                // Seen and unseen counts use separate badge views.
                TextView badge = counter.isSeen() ?
                        (TextView)view.findViewById(R.id.navigation_footer_tab_count_seen) :
                        (TextView)view.findViewById(R.id.navigation_footer_tab_count_unseen);
                // Capped at two digits: 7 shows "7", 150 shows "99+".
                badge.setText(counter.getUnread() > 99 ? "99+" : (counter.getUnread() + ""));
                badge.setVisibility(View.VISIBLE);
            }
        });
        tabLayout.setViewPagerInternal(pager, true);
        // The selected tab's label gets Raleway-Medium; a deselected one goes back to the default
        // typeface.
        tabLayout.setTabSelectionListener(new ViewListener() {
            @Override
            public void onViewShown(View view) {
                ((TextView)view.findViewById(R.id.navigation_footer_tab_label))
                        .setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
            }

            @Override
            public void onViewHidden(View view) {
                TextView label = (TextView)view.findViewById(R.id.navigation_footer_tab_label);
                label.setTypeface(FontManager.getDefaultTypeface());
            }
        });

        // The footer starts hidden and is not made visible anywhere in this class.
        view.setVisibility(View.GONE);
        return view;
    }

    public void setCounterListener(CounterTypeListener counterListener) {
        this.counterListener = counterListener;
    }

    protected void notifyCounterClicked(CountDTO.CounterType type) {
        if (counterListener != null) {
            counterListener.onCounterTypeSelected(type);
        }
    }

    /**
     * A non-null countersTask blocks a new load, so repeated calls start one task.
     */
    public void loadCounters() {
        if (countersTask == null) {
            countersTask = new FooterLoadTask(this);
            countersTask.executeTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countersTask != null) {
            countersTask.cancelTask();
        }
    }
}

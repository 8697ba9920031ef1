/*
 * Keeps a SlidingTabLayout's tab strip and scroll in step with its ViewPager, forwarding every
 * page event to the layout's pageChangeListener when set. During scrolling the indicator follows
 * the fractional offset; on selection the strip snaps only when idle, and only the matching child
 * is marked selected.
 */
package com.obsatro.android.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageListener implements ViewPager.OnPageChangeListener {

    final SlidingTabLayout tabLayout;
    private int scrollState;

    TabPageListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        int tabStripChildCount = this.tabLayout.tabStrip.getChildCount();
        // Skips events when the strip is empty or the position lies outside it.
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        this.tabLayout.tabStrip.setScrollPosition(position, positionOffset);

        View selectedTitle = this.tabLayout.tabStrip.getChildAt(position);
        // E.g. offset 0.5 on a 200-pixel title adds 100 pixels, measured from the pager's current
        // item, not position.
        int extraOffset = (selectedTitle != null)
                ? (int)(positionOffset * selectedTitle.getWidth())
                : 0;
        this.tabLayout.scrollToTab(tabLayout.viewPager.getCurrentItem(), extraOffset);

        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // scrollState comes from the last onPageScrollStateChanged; otherwise onPageScrolled
        // already positions the strip.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.tabLayout.tabStrip.setScrollPosition(position, 0f);
            this.tabLayout.scrollToTab(position, 0);
        }

        for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++) {
            this.tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
        }

        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageSelected(position);
        }
    }

}

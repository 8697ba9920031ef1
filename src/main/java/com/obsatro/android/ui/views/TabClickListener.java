/*
 * Click listener that finds the clicked view among the tab strip's children by identity and moves
 * the layout's ViewPager to that index; an unmatched view does nothing.
 */
package com.obsatro.android.ui.views;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++) {
            if (v == this.tabLayout.tabStrip.getChildAt(i)) {
                this.tabLayout.viewPager.setCurrentItem(i);
                break;
            }
        }
    }
    
}

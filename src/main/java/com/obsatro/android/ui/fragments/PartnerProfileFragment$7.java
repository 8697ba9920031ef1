/*
 * Gesture handler created for one tab index that drives the sliding details panel and the pager. A
 * single tap or an upward swipe records this tab as current and hides the ask banner before
 * touching the panel. A downward swipe acts only while f() on the sliding layout returns true.
 */
package com.obsatro.android.ui.fragments;

import android.content.Context;
import android.view.View;

import com.obsatro.android.model.ScreenView;
import com.obsatro.android.ui.views.GestureHandler;

class PartnerProfileFragment$7 extends GestureHandler {

    PartnerProfileFragment$7(final PartnerProfileFragment fragment, final Context context, final int tabIndex) {
        super(context);
        this.outer = fragment;
        this.tabIndex = tabIndex;
    }

    final PartnerProfileFragment outer;
    final int tabIndex;

    @Override
    public void onSingleTap() {
        this.outer.currentTab = this.tabIndex;

        this.outer.hideAskBannerImmediately();

        // While f() is true, tapping the tab already shown in the pager calls d(); tapping any
        // other tab only switches the pager page.
        if (this.outer.slidingLayout.f()) {
            if (this.outer.detailsPager.getCurrentItem() == this.outer.currentTab) {
                this.outer.slidingLayout.d();
            } else {
                this.outer.detailsPager.setCurrentItem(this.outer.currentTab);
            }
        } else {
            this.outer.slidingLayout.e();
            this.outer.detailsPager.setCurrentItem(this.outer.currentTab);

            // The about-me screen view is reported only for tab 0, and only on the branch that
            // calls e().
            if (this.outer.currentTab == 0) {
                PartnerProfileFragment.access$5000(this.outer, ScreenView.PARTNER_PROFILE_ABOUT_ME);
            }
        }
    }

    @Override
    public void onSwipeUp() {
        this.outer.currentTab = this.tabIndex;

        this.outer.hideAskBannerImmediately();
        this.outer.askPhotoBanner.setVisibility(View.GONE);

        this.outer.detailsPager.setCurrentItem(this.outer.currentTab);

        // The pager page is switched before this check, so an upward swipe changes the tab even
        // when e() is skipped.
        if (!this.outer.slidingLayout.f()) {
            this.outer.slidingLayout.e();

            if (this.outer.currentTab == 0) {
                PartnerProfileFragment.access$5000(this.outer, ScreenView.PARTNER_PROFILE_ABOUT_ME);
            }
        }
    }

    @Override
    public void onSwipeDown() {
        if (this.outer.slidingLayout.f()) {
            this.outer.slidingLayout.d();
        }
    }
}

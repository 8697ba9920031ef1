/*
 * Runnable that hides the fragment's ask banner, skipping the call when askBannerHidden is already
 * true.
 */
package com.obsatro.android.ui.fragments;

class PartnerProfileFragment$33$1 implements Runnable {

    PartnerProfileFragment$33$1(final PartnerProfileFragment$33 listener) {
        this.outer = listener;
    }

    final PartnerProfileFragment$33 outer;

    @Override
    public void run() {
        if (!this.outer.outer.askBannerHidden) {
            this.outer.outer.hideAskBanner();
        }
    }
}

package com.obsatro.android.ui.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink to at most 85% size and fade to half opacity as they move one page away from the
 * centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Shift the page to make up for the scaling
            float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
            // At scale 0.85 each margin is 7.5% of the page size; the translation pulls the shrunk
            // page back toward the centre.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down a bit
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size
            page.setAlpha(0.5f + (((scaleFactor - 0.85f) / (1 - 0.85f)) * (1 - 0.5f)));

        } else { // [+1, infinity]
            // This page is way off-screen to the right
            page.setAlpha(0);

        }
    }
}

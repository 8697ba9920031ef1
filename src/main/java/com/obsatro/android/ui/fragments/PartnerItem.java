package com.obsatro.android.ui.fragments;

/**
 * One partner shown in the drawer footer's notification pages: name, photo url and the feature
 * mask that decides whether the photo is shown unblurred.
 */
public class PartnerItem {

    public final String name;
    public final String imageUrl;
    public final int featureMask;

    public PartnerItem(String name, String imageUrl, int featureMask) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.featureMask = featureMask;
    }
}

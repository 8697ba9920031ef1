/*
 * Kinds of feature that FeatureUnlocks uses as keys into the FeaturePricing price map.
 */
package com.obsatro.android.utils;

import java.io.Serializable;

public enum FeatureType implements Serializable {
    OPEN_PROFILE,
    VIEW_PROFILE,
    CHAT,
    ASK_FOR_PICTURES_PERMISSION,
    TOP_LISTING
}

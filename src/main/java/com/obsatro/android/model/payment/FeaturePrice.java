/*
 * Immutable pair of one feature type and an integer price, neither validated; FeaturePricing
 * collects such pairs into its lookup map.
 */
package com.obsatro.android.model.payment;

import com.obsatro.android.utils.FeatureType;

/**
 * Represents price for a {@link FeatureType feature}.
 */
public final class FeaturePrice {
    private final FeatureType type;
    private final int price;

    public FeaturePrice(FeatureType type, int price) {
        this.type = type;
        this.price = price;
    }

    public FeatureType getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }
}

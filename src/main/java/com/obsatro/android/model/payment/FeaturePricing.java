/*
 * Builds an unmodifiable map from feature type to price, either by copying a map or by collecting
 * FeaturePrice pairs.
 */
package com.obsatro.android.model.payment;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.utils.FeatureType;

import java.util.Map;

/**
 * Provides mapping for a {@link FeatureType feature} to its price.
 */
public final class FeaturePricing {
    private final Map<FeatureType, Integer> prices;

    public FeaturePricing(Map<FeatureType, Integer> prices) {
        // Guava's copyOf throws NullPointerException for a null map, key or value.
        this.prices = ImmutableMap.copyOf(prices);
    }

    public FeaturePricing(Iterable<FeaturePrice> prices) {
        ImmutableMap.Builder<FeatureType, Integer> builder = ImmutableMap.builder();

        // A null iterable yields an empty map. A repeated feature type makes Guava's build() throw
        // IllegalArgumentException.
        if (prices != null) {
            for (FeaturePrice price : prices) {
                builder.put(price.getType(), price.getPrice());
            }
        }
        this.prices = builder.build();
    }

    public Map<FeatureType, Integer> getPrices() {
        return prices;
    }
}

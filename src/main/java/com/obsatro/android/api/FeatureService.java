/*
 * Buys features and loads their prices through a lazily created shared instance, wrapping the
 * prices in a FeaturePricing object.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.GenericResult;
import com.obsatro.android.model.payment.FeaturePricing;
import com.obsatro.android.utils.FeatureType;

public class FeatureService extends ApiClient<FeatureService> {

    public static FeatureService getInstance() {
        if (instance == null) {
            synchronized (FeatureService.class) {
                if (instance == null) {
                    instance = new FeatureService();
                }
            }
        }
        return instance;
    }

    /**
     * Null until getInstance first runs, though the public constructor also allows separate
     * instances.
     */
    private static FeatureService instance ;

    public FeatureService() {
    }

    public boolean boostFeature(FeatureType featureType, String partnerId) {
        GenericResult result = post("/api/v1/feature/buy/{featureType}/{partnerId}",
                null,
                GenericResult.class,
                ImmutableMap.of("featureType", featureType.name(), "partnerId", partnerId));
        // Success means result code 0, and a null result throws NullPointerException here.
        return result.getCode() == 0;
    }

    public FeaturePricing getFeaturePricing() {
        FeaturePriceList featurePriceList = get("/api/v1/feature/list", FeaturePriceList.class);
        // The raw price list is passed whole to the FeaturePricing constructor.
        FeaturePricing  featurePricing =  new FeaturePricing(featurePriceList);
        return featurePricing;
    }

}

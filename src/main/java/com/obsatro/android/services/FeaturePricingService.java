/*
 * Fetches feature prices from the API and writes each non-null result as Gson JSON to a file
 * cache. getCachedPricing reads that cache back with a one-day maximum age, without a network
 * call. Feature purchases are forwarded to the API.
 */
package com.obsatro.android.services;

import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.obsatro.android.App;
import com.obsatro.android.api.FeatureService;
import com.obsatro.android.model.payment.FeaturePricing;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FileCache;

public class FeaturePricingService extends CacheHelper {

    private static FeaturePricingService instance = new FeaturePricingService();
    /**
     * File cache key shared by fetchPricing and getCachedPricing; both use whatever value it holds
     * at call time.
     */
    public static String cacheKey = "cache_feature_pricing";

    public static FeaturePricingService getInstance() {
        if (instance == null) {
            synchronized (FeaturePricingService.class) {
                if (instance == null) {
                    instance = new FeaturePricingService();
                }
            }
        }
        return instance;
    }

    private FeaturePricingService() {
    }

    public FeaturePricing fetchPricing() {
        FeaturePricing res = FeatureService.getInstance().getFeaturePricing();
        // A null API result leaves the previous cache entry in place.
        if (res != null){
            // Serialized with Gson so getCachedPricing can rebuild the same class with fromJson.
            String featurePricingJson = new Gson().toJson(res);
            FileCache.write(cacheKey, featurePricingJson, App.getAppContext());
        }
        return res;
    }

    public FeaturePricing getCachedPricing() {
        // Passes one day in milliseconds as the maximum age to FileCache.read.
        String cacheData = FileCache.read(cacheKey, App.getAppContext(), DateUtils.DAY_IN_MILLIS);
        // Gson.fromJson returns null for null input, so callers must handle a null pricing.
        return new Gson().fromJson(cacheData, FeaturePricing.class);
    }

    public boolean purchaseFeature(FeatureType feature, String currency) {
        // Returns the API's success flag; the pricing cache is not touched here.
        return FeatureService.getInstance().boostFeature(feature, currency);
    }


}

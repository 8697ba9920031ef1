/*
 * Static helpers for paid features: resource strings looked up by name, prices from
 * FeaturePricingService, unlock flags in the "feature_info_setting" preferences file, and local
 * broadcasts of a diamond amount.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.obsatro.android.App;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.payment.FeaturePricing;
import com.obsatro.android.services.FeaturePricingService;

import java.util.concurrent.ExecutionException;

public class FeatureUnlocks {

    /**
     * For featureKey "chat" this resolves the string named "coins_unlock_chat"; getCoinsAcceptKey
     * appends "_accept".
     */
    public static String getCoinsUnlockKey(String featureKey) {
        return ResourceStrings.getStringByName("coins_unlock_" + featureKey, App.getAppContext());
    }

    public static String getCoinsAcceptKey(String featureKey) {
        return ResourceStrings.getStringByName("coins_unlock_" + featureKey + "_accept", App.getAppContext());
    }

    /**
     * Uses cached pricing if present, else takes the value of execute().get() on an ExecutorTask
     * that calls fetchPricing. No pricing, a thrown exception or a feature missing from the price
     * map all give 0.
     */
    public static int getFeaturePrice(FeatureType featureType) {
        FeaturePricing pricing = FeaturePricingService.getInstance().getCachedPricing();
        if (pricing == null) {
            try {
                pricing = new ExecutorTask<Void, Void, FeaturePricing>() {
                    @Override
                    protected FeaturePricing doInBackground(Void... voids) {
                        return fetchPricing(voids);
                    }

                    protected FeaturePricing fetchPricing(Void... params) {
                        return FeaturePricingService.getInstance().fetchPricing();
                    }
                }.execute().get();
            } catch (InterruptedException e) {
                // Either exception leaves pricing null.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }


        }

        return pricing != null && pricing.getPrices().containsKey(featureType) ? pricing.getPrices().get(featureType) : 0;
    }

    /**
     * commit writes synchronously, so isFeatureUnlocked sees the flag once this returns.
     */
    public static void markFeatureUnlocked(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, true);
        editor.commit();
    }

    public static boolean isFeatureUnlocked(String key) {
        return getPrefs().getBoolean(key, false);
    }

    private static SharedPreferences getPrefs() {
        return App.getAppContext().getSharedPreferences("feature_info_setting", Context.MODE_PRIVATE);
    }

    public static void clearFeatures() {
        getPrefs().edit().clear().commit();
    }

    public static void broadcastDiamonds(int diamondsQty) {
        // Receivers of "refresh_diamonds" read the amount from the "diamonds_amount" extra;
        // resetDiamonds sends 0.
        Intent intent = new Intent("refresh_diamonds");
        intent.putExtra("diamonds_amount", diamondsQty);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    public static void resetDiamonds() {
        broadcastDiamonds(0);
    }
}

/*
 * Fetches the purchasable coin packages from CoinService on a background thread. Then, on the main
 * thread, it stores them in BuyDiamondsActivity and asks the activity's billing helper to query
 * purchases for their product ids. A failed fetch returns null, which skips the store-and-query
 * step. Both completion and cancellation clear the activity's purchaseQueryTask field.
 */
package com.obsatro.android.ui.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.payment.CoinsPackage;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an asynchronous task used to load coins packages
 */
class LoadCoinsPackagesTask extends ExecutorTask<Void, Void, List<CoinsPackage>> {

    /**
     * Owned by BuyDiamondsActivity. It reads and writes the activity's listLoader,
     * purchaseQueryTask, billingHelper, queryPurchasesListener and coinsPackages fields.
     */
    final BuyDiamondsActivity activity;

    LoadCoinsPackagesTask(BuyDiamondsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.listLoader.showFirst();
    }

    @Override
    protected List<CoinsPackage> doInBackground(Void... params) {
        List<CoinsPackage> result;
        try {
            CoinService coinService = CoinService.getInstance();
            result = coinService.getCoinsPackages();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            // Null signals failure to onPackagesLoaded, which then leaves coinsPackages unchanged.
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<CoinsPackage> result) {
        onPackagesLoaded(result);
    }

    protected void onPackagesLoaded(List<CoinsPackage> result) {
        activity.purchaseQueryTask = null;

        // Both the package list and a billing helper are required; without a helper the fetched
        // list is dropped and coinsPackages keeps its previous value.
        if (result != null && activity.billingHelper != null) {
            activity.coinsPackages = result;
            final List<String> productIds = new ArrayList<String>();

            // Each package name is used as a product id, so packages named a and b produce the
            // query list [a, b] in the same order.
            for (CoinsPackage item : result) {
                productIds.add(item.getName());
            }

            Log.d("MARKET", "Setup successful. Querying purchases.");
            try {
                // Any exception from the query is shown to the user as a short toast and reported
                // to Crashlytics instead of propagating.
                activity.billingHelper.queryPurchases(activity.queryPurchasesListener, productIds);
            } catch (Exception e) {
                ToastHelper.showShortToastRes(R.string.coins_buy_toast_purchase_error_query);
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onCancelled() {
        activity.purchaseQueryTask = null;
    }
}

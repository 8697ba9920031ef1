package com.obsatro.android.billing;

/**
 * The purchase is null when nothing was bought.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}

/*
 * Callback that receives one consumed purchase and its outcome.
 */
package com.obsatro.android.billing;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}

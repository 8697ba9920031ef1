/*
 * Callback that receives the outcome of billing setup, success or failure.
 */
package com.obsatro.android.billing;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}

package com.obsatro.android.billing;

import java.util.List;

/**
 * One result per purchase, in the same order.
 */
public interface ConsumeMultiFinishedListener {
    void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
}

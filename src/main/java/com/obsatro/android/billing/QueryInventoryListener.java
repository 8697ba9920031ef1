package com.obsatro.android.billing;

/**
 * The inventory is null when the query failed.
 */
public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}

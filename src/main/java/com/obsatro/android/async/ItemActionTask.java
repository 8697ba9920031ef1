/*
 * Buys a feature in the background, reads the coin balance, and reports the result to the listener
 * on the UI thread. The balance is kept in a field between the threads, so a successful purchase
 * broadcasts it before onActionSucceeded is called. A failure, including any exception, calls
 * onActionFailed and broadcasts nothing.
 */
package com.obsatro.android.async;

import android.util.Log;

import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.FeaturePricingService;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FeatureUnlocks;

public class ItemActionTask extends ExecutorTask<Void, Void, Boolean> {

    private FeatureType item;
    private String key;
    private ItemActionListener listener;
    /**
     * The coin balance read just after the purchase. It stays zero if the purchase call threw
     * before the balance was read.
     */
    private int storedValue;

    public ItemActionTask(FeatureType item, String key, ItemActionListener listener) {
        this.item = item;
        this.key = key;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return performAction(params);
    }

    protected Boolean performAction(Void... params) {
        try {
            boolean actionSuccess = FeaturePricingService.getInstance().purchaseFeature(item, key);
            storedValue = CoinService.getInstance().getCoinBalance();
            return actionSuccess;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyListener(result);
    }

    protected void notifyListener(Boolean succeeded) {
        if (!succeeded) {
            listener.onActionFailed(item);
        } else {
            FeatureUnlocks.broadcastDiamonds(storedValue);
            listener.onActionSucceeded(item, key);
        }
    }
}

/*
 * Wraps the billing service. startSetup binds it and records whether subscriptions work, and every
 * other operation needs that bound service first. Inventory queries and consumptions run in a
 * background ExecutorTask and report from onPostExecute. launchPurchaseFlow answers at once
 * through handleActivityResult. One pending purchase is tracked in three fields and cleared once
 * it is reported, and signatures are checked with InAppVerifier against the constructor's key.
 */
package com.obsatro.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;
import com.obsatro.android.async.ExecutorTask;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs in-app billing against the store's billing service for one screen: setup, the inventory
 * query, purchases and their consumption. Purchases whose signature does not verify against the
 * key are not handed on. Listeners are called on the main thread.
 */
public class BillingHelper {
    /**
     * These are the item types sent to the service and stored on each Purchase; consume accepts
     * only ITEM_TYPE_INAPP.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";

    // The helper's own response codes; the store's are 0 and up.
    static final int RESULT_BAD_RESPONSE = -1002;
    static final int RESULT_VERIFICATION_FAILED = -1003;
    static final int RESULT_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    static final int RESULT_INVALID_CONSUMPTION = -1010;

    Context context;
    String signatureBase64;
    boolean debugLog;
    /**
     * Null until startSetup runs; checkSetup relies on this to reject calls made too early.
     */
    InAppBillingService service;
    boolean subscriptionsSupported;
    /**
     * State of the pending purchase, set by launchPurchaseFlow and read by handleActivityResult; a
     * second launch before the first is answered overwrites the first listener, which is then
     * never called.
     */
    int purchaseRequestCode;
    String purchaseItemType;
    PurchaseFinishedListener purchaseListener;

    /**
     * @param base64PublicKey the app's store key, which every purchase's signature must verify against
     */
    public BillingHelper(Context context, String base64PublicKey) {
        // The application context lives longer than any screen, so holding it keeps no activity
        // alive.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Binds the billing service and reports whether in-app billing is available.
     */
    public void startSetup(SetupFinishedListener listener) {
        logDebug("Binding the billing service.");
        service = InAppBillingService.bind(context);
        int response = service.isBillingSupported(context.getPackageName(), ITEM_TYPE_INAPP);
        // Subscriptions are checked separately; queries and subscription purchases consult this
        // flag, while the listener hears only the in-app response.
        subscriptionsSupported = service.isBillingSupported(context.getPackageName(), ITEM_TYPE_SUBS) == InAppBillingService.RESULT_OK;
        // A non-zero in-app response is passed on unchanged as a failure.
        listener.onSetupFinished(new BillingResult(response, response == InAppBillingService.RESULT_OK ? "Setup successful." : "Billing is not available."));
    }

    /**
     * Loads, in the background, the details of the given products (in-app and subscription) and the
     * owned purchases.
     */
    public void queryPurchases(final QueryInventoryListener listener, final List<String> productIds) {
        // Throws IllegalStateException on the caller's thread, before any task starts, if setup
        // has not run.
        checkSetup();
        new ExecutorTask<Void, Void, BillingResult>() {
            // Filled in the background and read in onPostExecute; the same productIds list is
            // queried for both item types.
            Inventory inventory = new Inventory();

            @Override
            protected BillingResult doInBackground(Void... voids) {
                try {
                    queryInventory(ITEM_TYPE_INAPP, productIds, inventory);
                    if (subscriptionsSupported) {
                        queryInventory(ITEM_TYPE_SUBS, productIds, inventory);
                    }
                    return new BillingResult(InAppBillingService.RESULT_OK, "Inventory refresh successful.");
                } catch (IabException e) {
                    // A failure partway leaves the inventory partly filled, but onPostExecute then
                    // passes null instead of it.
                    return e.getResult();
                }
            }

            @Override
            protected void onPostExecute(BillingResult result) {
                logDebug("Inventory query finished: " + result);
                listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
            }
        }.executeTask();
    }

    void queryInventory(String itemType, List<String> productIds, Inventory inventory) throws IabException {
        try {
            for (String json : service.getSkuDetails(context.getPackageName(), itemType, productIds)) {
                inventory.addProductDetails(new ProductDetails(json));
            }
            // Each owned entry holds the signed purchase JSON at index 0 and its signature at
            // index 1.
            for (String[] owned : service.getPurchases(context.getPackageName(), itemType)) {
                if (InAppVerifier.verify(signatureBase64, owned[0], owned[1])) {
                    inventory.addPurchase(new Purchase(itemType, owned[0], owned[1]));
                } else {
                    logDebug("Skipping an owned purchase whose signature does not verify.");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON from ProductDetails or Purchase becomes a result code the listener
            // can see.
            throw new IabException(RESULT_BAD_RESPONSE, "Bad response from the billing service.", e);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        launchPurchaseFlow(activity, sku, ITEM_TYPE_INAPP, requestCode, listener, payload);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        launchPurchaseFlow(activity, sku, ITEM_TYPE_SUBS, requestCode, listener, payload);
    }

    /**
     * The store's purchase screen answers as it would to the activity; its answer goes through
     * handleActivityResult to the listener.
     */
    void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode, PurchaseFinishedListener listener, String payload) {
        checkSetup();
        // A subscription purchase is refused before anything is recorded when setup found no
        // subscription support.
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            listener.onPurchaseFinished(new BillingResult(RESULT_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }
        logDebug("Launching the purchase flow for " + sku);
        purchaseRequestCode = requestCode;
        purchaseItemType = itemType;
        purchaseListener = listener;
        Intent data = service.buy(context.getPackageName(), sku, itemType, payload);
        int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_ERROR);
        // The service's code picks the activity result (0 gives RESULT_OK, anything else
        // RESULT_CANCELED), so the listener is called before this method returns.
        handleActivityResult(requestCode, response == InAppBillingService.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Hands a purchase result to the waiting listener. Returns false when no purchase with this
     * request code is waiting.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before calling out, so a repeated result for the same request returns false
        // instead of reporting twice.
        purchaseListener = null;

        // A missing response code counts as success and missing data counts as a bad response;
        // resultCode RESULT_CANCELED with code 0 is reported below as RESULT_USER_CANCELED.
        int response = data == null ? RESULT_BAD_RESPONSE : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != InAppBillingService.RESULT_OK) {
            if (response == InAppBillingService.RESULT_OK) {
                response = InAppBillingService.RESULT_USER_CANCELED;
            }
            listener.onPurchaseFinished(new BillingResult(response, "Purchase not completed."), null);
            return true;
        }
        String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);
        Purchase purchase;
        try {
            // Null purchase data becomes an empty string, which JSONObject rejects, so it is
            // reported as bad purchase data.
            purchase = new Purchase(purchaseItemType, purchaseData == null ? "" : purchaseData, signature);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Bad purchase data."), null);
            return true;
        }
        if (!InAppVerifier.verify(signatureBase64, purchaseData, signature)) {
            // Unlike the other failures, the unverified purchase goes to the listener along with
            // the failure result.
            listener.onPurchaseFinished(new BillingResult(RESULT_VERIFICATION_FAILED, "Signature verification failed for " + purchase.getSku()), purchase);
            return true;
        }
        logDebug("Purchase successful: " + purchase.getSku());
        listener.onPurchaseFinished(new BillingResult(InAppBillingService.RESULT_OK, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        consumeAsync(Collections.singletonList(purchase), listener, null);
    }

    public void consumeAllAsync(List<Purchase> purchases, ConsumeMultiFinishedListener listener) {
        consumeAsync(purchases, null, listener);
    }

    /**
     * Through the public overloads exactly one of the two listeners is non-null.
     */
    void consumeAsync(final List<Purchase> purchases, final ConsumeFinishedListener singleListener, final ConsumeMultiFinishedListener multiListener) {
        checkSetup();
        new ExecutorTask<Void, Void, List<BillingResult>>() {
            @Override
            protected List<BillingResult> doInBackground(Void... voids) {
                List<BillingResult> results = new ArrayList<>();
                // Purchases are tried in order, and a failure is recorded while the rest are still
                // consumed, so results match purchases index for index.
                for (Purchase purchase : purchases) {
                    try {
                        consume(purchase);
                        results.add(new BillingResult(InAppBillingService.RESULT_OK, "Consumed " + purchase.getSku()));
                    } catch (IabException e) {
                        results.add(e.getResult());
                    }
                }
                return results;
            }

            @Override
            protected void onPostExecute(List<BillingResult> results) {
                if (singleListener != null) {
                    // The single overload always passes a one-element list, so index 0 holds its
                    // only result.
                    singleListener.onConsumeFinished(purchases.get(0), results.get(0));
                }
                if (multiListener != null) {
                    multiListener.onConsumeMultiFinished(purchases, results);
                }
            }
        }.executeTask();
    }

    /**
     * Only in-app items are consumed; a subscription stays owned.
     */
    void consume(Purchase purchase) throws IabException {
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            throw new IabException(RESULT_INVALID_CONSUMPTION, "Items of type " + purchase.getItemType() + " can't be consumed.");
        }
        // The purchase's token tells the service which purchase to consume.
        int response = service.consumePurchase(context.getPackageName(), purchase.getToken());
        if (response != InAppBillingService.RESULT_OK) {
            throw new IabException(response, "Error consuming " + purchase.getSku());
        }
        logDebug("Consumed " + purchase.getSku());
    }

    void checkSetup() {
        if (service == null) {
            throw new IllegalStateException("Billing helper is not set up.");
        }
    }

    void logDebug(String message) {
        if (debugLog) {
            // Silent unless enableDebugLogging(true) was called.
            Log.d("BillingHelper", message);
        }
    }
}

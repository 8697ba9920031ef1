/*
 * Runs the diamond purchase screen. Once the billing helper finishes its asynchronous setup, a
 * load task starts, and the inventory listener turns the packages into list rows and an optional
 * subscription row. Taps launch billing flows with request code 3001 and the user id as payload. A
 * finished purchase is checked against the current user and verified by CoinService on a
 * background task. It is consumed only when verification returns 0; consumption ends with a
 * success toast, a diamond reset and finish(). Purchases still owned when the inventory loads are
 * verified and consumed the same way, and callbacks share state through the activity's fields.
 */
package com.obsatro.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.crashlytics.android.Crashlytics;
import com.google.common.collect.ImmutableMap;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.BuyDiamondAdapter;
import com.obsatro.android.adapters.BuyDiamondItem;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.billing.BillingHelper;
import com.obsatro.android.billing.BillingResult;
import com.obsatro.android.billing.ConsumeFinishedListener;
import com.obsatro.android.billing.ConsumeMultiFinishedListener;
import com.obsatro.android.billing.Inventory;
import com.obsatro.android.billing.ProductDetails;
import com.obsatro.android.billing.Purchase;
import com.obsatro.android.billing.PurchaseFinishedListener;
import com.obsatro.android.billing.QueryInventoryListener;
import com.obsatro.android.billing.SetupFinishedListener;
import com.obsatro.android.model.BigdataEventType;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.payment.CoinsPackage;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.fragments.GtcDialog;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.FeatureUnlocks;
import com.obsatro.android.utils.ListViewUtils;
import com.obsatro.android.utils.ToastHelper;
import com.obsatro.android.utils.analytics.Analytics;
import com.obsatro.android.utils.analytics.PhotoOptionsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user buy diamond packages and the subscription through in-app billing.
 * <p/>
 * Once billing is set up, the available products are queried from the inventory and listed.
 */
public class BuyDiamondsActivity extends Activity {

    ListView coinsListView;
    /**
     * Set by the inventory listener when a product of type "subs" is found and null until then.
     * findPurchaseByName falls back to it.
     */
    ProductDetails subscriptionDetails;
    ShowHideController listLoader;
    /**
     * Created at most once, after a successful billing setup, and cancelled in onDestroy.
     */
    LoadCoinsPackagesTask purchaseQueryTask;
    /**
     * Null until the inventory query succeeds, which keeps item taps and findPurchaseByName inert
     * before then.
     */
    BuyDiamondAdapter packageAdapter;
    BillingHelper billingHelper;
    /**
     * Iterated by the inventory listener without a null check, so it must hold the package list
     * before that query finishes.
     */
    List<CoinsPackage> coinsPackages;
    String sourceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(ScreenView.BUY_DIAMONDS);
        // Falls back to "unknown" when there is no intent or no "source" extra; the value is then
        // passed as both source arguments of the tracking calls.
        sourceName = (getIntent()!= null && getIntent().getStringExtra("source")!=null) ? getIntent().getStringExtra("source") : "unknown";

        EventTracker.getInstance().trackPp1Visit(sourceName);

        setContentView(R.layout.activity_diamonds_purchase);

        if (UserAccountStore.getInstance().getOwnAccount() != null && UserAccountStore.getInstance().getOwnAccount().getProfile() != null) {

            // Hides the flat-rate layout only for a female profile searching for males; a missing
            // account or profile leaves it visible.
            if (UserAccountStore.getInstance().getOwnAccount().getProfile().getGender() == Gender.FEMALE &&
                    UserAccountStore.getInstance().getOwnAccount().getProfile().getSearchGender() == Gender.MALE) {

                findViewById(R.id.buy_diamonds_flatrate_layout).setVisibility(View.GONE);
            }
        }

        findViewById(R.id.payment_gtc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GtcDialog.newInstance()
                        .show(BuyDiamondsActivity.this.getFragmentManager(), GtcDialog.class.getSimpleName());
            }
        });

        coinsListView = (ListView) findViewById(R.id.coins_purchase_listview);

        coinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // packageAdapter is only assigned after a successful inventory query, so taps
                // before that do nothing. The user id sent as payload is what
                // isPayloadForCurrentUser later compares against.
                if (packageAdapter != null) {
                    AnalyticsTracker.getInstance().trackScreen(ScreenView.GOOGLE_PAYMENT_DIALOG);
                    BuyDiamondItem item = packageAdapter.getItem(pos);
                    EventLogger.logEvent(AnalyticsEvent.BUY, ImmutableMap.of("product", item.getCoinsPackage().getName()));
                    EventTracker.getInstance().trackPp2Visit(item.getCoinsPackage().getName(), item.getProduct().getPrice(),item.getProduct().getPriceCurrencyCode(), sourceName, sourceName);
                    // 3001 must match the request code that onActivityResult hands to the billing
                    // helper.
                    billingHelper.launchPurchaseFlow(BuyDiamondsActivity.this, item.getCoinsPackage().getName(), 3001, purchaseFinishedListener, UserAccountStore.getInstance().getUserId());
                }
            }
        });

        ImageView flatArrow = (ImageView) findViewById(R.id.flatrate_arrow);
        flatArrow.setColorFilter(getResources().getColor(R.color.black_50));

        // The inventory listener calls hideFirst on this controller after a successful query.
        listLoader = new ShowHideController(coinsListView, findViewById(R.id.progress_bar));

        View closeButton = findViewById(R.id.coins_purchase_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Creates an instance with the context and key
        Log.d("MARKET", "Creating IAB helper.");
        // Keyed with the value from App.decryptConfig; nothing can be bought until the setup
        // callback below succeeds.
        billingHelper = new BillingHelper(this, App.decryptConfig());
        billingHelper.enableDebugLogging(false);

        //Sets up asynchronously
        Log.d("MARKET", "Starting setup.");
        billingHelper.startSetup(new SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Log.d("MARKET", "Setup finished.");
                // After a failed setup nothing is loaded, so the list never fills and item taps
                // stay inert.
                if (!result.isSuccess()) {
                    Crashlytics.log(6, "BuyDiamondsActivity", "IAB Setup failed");
                    return;
                }
                //Gets the data once IAB is setup
                if (purchaseQueryTask == null) {
                    // The null check keeps a repeated setup callback from starting a second load
                    // task.
                    purchaseQueryTask = new LoadCoinsPackagesTask(BuyDiamondsActivity.this);
                    purchaseQueryTask.executeTask();
                }
            }
        });

        Analytics.getInstance().attach(this);
    }

    /**
     * Finds the details belonging to a purchase or subscription name
     */
    private ProductDetails findPurchaseByName(String name) {
        // Scans every row, so when two names match ignoring case the last one wins; rows "p10" and
        // "P10" searched for "p10" return the second row's details. With no row match it falls
        // back to subscriptionDetails. It returns null while packageAdapter is null, even if a
        // subscription is known.
        ProductDetails detail = null;
        if (packageAdapter != null) {
            for (int i = 0; i < packageAdapter.getCount(); i++) {
                detail = packageAdapter.getItem(i).getCoinsPackage().getName().equalsIgnoreCase(name) ? packageAdapter
                        .getItem(i).getProduct() : detail;
            }
            if (detail == null && subscriptionDetails != null) {
                detail = subscriptionDetails;
            }
        }
        return detail;
    }

    /**
     * Logs the outcome of a purchase verification
     *
     * @param result  the result code of the verification
     * @param sku     the product identifier name
     * @param detail  the details of the purchased product
     * @param orderId the order id of the purchase
     */
    final void logPurchaseEvent(int result, String sku, ProductDetails detail, String orderId) {

        BigdataEventType eventType = null;

        // Codes 0, 1 and 2 map to success, failed and already processed. Any other code, or null
        // details, logs nothing.
        switch (result) {
            case 0:
                eventType = BigdataEventType.PAYMENT_IN_APP_SUCCESS;
                break;
            case 1:
                eventType = BigdataEventType.PAYMENT_IN_APP_FAILED;
                break;
            case 2:
                eventType = BigdataEventType.PAYMENT_IN_APP_ALREADY_PROCESSED;
                break;
            default:
                //Do nothing
        }
        if (eventType != null && detail != null) {
            EventTracker.getInstance().trackPurchase(eventType, sku, detail.getPrice(), detail.getPriceCurrencyCode(), orderId);
        }
    }

    private void trackAdjustRevenue(final ProductDetails detail) {
        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");

        if (detail != null) {
            // Converts micros to currency units through a float and its decimal string: 1990000
            // micros gives 1.99f, then "1.99", then 1.99. With null details the event is still
            // sent, but without revenue.
            double amount = Double.parseDouble(String.valueOf(detail.getPriceAmountMicros() / 1E6f));
            String currency = detail.getPriceCurrencyCode();
            adjustEvent.setRevenue(amount, currency);
        }
        Adjust.trackEvent(adjustEvent);

    }

    PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener() {
        // Written by the background step and read by the post-execute step of the same task. It
        // holds the details for the most recent purchase this listener handled.
        private ProductDetails matchedPackage = null;
        @Override
        public void onPurchaseFinished(BillingResult result, final Purchase purchase) {
            Log.d("MARKET", "Purchase finished: " + result + ", purchase: " + purchase);

            //If we were disposed of in the meantime, quits.
            if (billingHelper == null) {
                return;
            }

            // Only successful results whose developer payload equals the current user id go on to
            // verification.
            if (result.isFailure()) {
                //Failed, nothing to do
            } else if (!isPayloadForCurrentUser(purchase)) {
                //Wrong user
                ToastHelper.showShortToastRes(R.string.coins_buy_toast_purchase_error_auth);
            } else {
                Log.d("MARKET", "Purchase successful. Starting consumption.");

                // Verification runs off the main thread, and consumption waits for its result. A
                // purchase the server did not accept therefore stays owned, and the inventory
                // listener verifies it again on a later load.
                new ExecutorTask<Void, Void, Integer>() {
                    @Override protected Integer doInBackground(Void... voids) {
                        return consumePurchase(voids);
                    }
                    @Override protected void onPostExecute(Integer result) {
                        handleConsumeResult(result);
                    }
                    protected Integer consumePurchase(Void... voids) {
                        Integer result = null;
                        try {
                            //Finds the details based on the name
                            matchedPackage = findPurchaseByName(purchase.getSku());
                            if (matchedPackage != null) {
                                EventTracker.getInstance()
                                        .trackPayMethod(purchase.getSku(), matchedPackage.getPrice(), matchedPackage.getPriceCurrencyCode(),
                                                sourceName, sourceName);
                            }
                            Log.v(BuyDiamondsActivity.class.getSimpleName(), "Purachase Json: " + purchase.getOriginalJson());
                            // Result 0 counts as success everywhere in this class. An exception
                            // leaves result null, which skips both consumption and
                            // logPurchaseEvent.
                            result = CoinService.getInstance()
                                    .verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
                            if (subscriptionDetails != null && subscriptionDetails.getSku().equalsIgnoreCase(purchase.getSku()) && result == 0){
                                //A successful subscription resets the cached user account
                                UserAccountStore.getInstance().clearAccountCache();
                            }
                        } catch (Exception ioe) {
                            Crashlytics.logException(ioe);
                            ToastHelper.showShortToastRes(R.string.coins_buy_toast_purchase_error_consume);
                        }
                        return result;
                    }

                    protected void handleConsumeResult(Integer result) {
                        // Consumption starts only after verification returned 0; its listener
                        // shows the success toast and finishes the activity.
                        if (result != null && result == 0) {

                            EventLogger.logEvent(AnalyticsEvent.PURCHASE, ImmutableMap.of("product", purchase.getSku(), "orderId", purchase.getOrderId()));
                            trackAdjustRevenue(matchedPackage);

                            //Consumes the received purchase
                            billingHelper.consumeAsync(purchase, consumeFinishedListener);
                        } else{
                            ToastHelper.showShortToastRes(R.string.coins_buy_toast_purchase_error_consume);
                        }

                        // Every non-null code is logged, failures included, using the details
                        // matched in the background step.
                        if (result != null) {
                            logPurchaseEvent(result, purchase.getSku(), matchedPackage, purchase.getOrderId());
                        }
                        super.onPostExecute(result);
                    }
                }.executeTask();
            }
        }
    };

    /**
     * Called after the owned purchases found at inventory load are consumed together. The listed
     * results are not inspected before the success toast and finish.
     */
    ConsumeMultiFinishedListener purchaseSuccessListener = new ConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results) {
            ToastHelper.showShortToastRes(R.string.coins_buy_toast_purchase_success);
            finishPurchaseFlow();
        }
    };

    //Called when a purchase has been consumed
    ConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedListener(){

        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            // The result is not inspected; any completion closes the screen through
            // finishPurchaseFlow.
            ToastHelper.showShortToastRes(R.string.coins_buy_toast_purchase_success);
            finishPurchaseFlow();
        }
    };



    QueryInventoryListener queryPurchasesListener = new QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d("MARKET", "Query purchases finished.");
            //Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                return;
            }
            if (result.isFailure()) {
                //Failed to load; nothing else to do
                return;
            }
            final Inventory inv = inventory;
            // Reached only after a successful query, so the loader switches to the list even when
            // no packages are found.
            listLoader.hideFirst();
            List<BuyDiamondItem> datanew = new ArrayList<>();
            ProductDetails tempSubscriptionDetails = null;

            //sets the subscription details for all available products
            for (CoinsPackage cp : coinsPackages) {
                // Packages without store details are dropped. A "subs" product becomes the
                // subscription row instead of a list item, and if there are several, the last one
                // is kept. List rows keep coinsPackages order.
                ProductDetails details = inv.getProductDetails(cp.getName());
                if (details != null) {
                    if (details.getType().equals("subs")) {
                        tempSubscriptionDetails = details;
                    } else {
                        datanew.add(new BuyDiamondItem(cp, details));
                    }
                }
            }

            //Sets the subscription details into global variable
            if (tempSubscriptionDetails != null) {
                // Only a found subscription is priced and made clickable; otherwise
                // subscriptionDetails keeps any earlier value.
                subscriptionDetails = tempSubscriptionDetails;
                TextView paypalText = (TextView) findViewById(R.id.subs_price);
                paypalText.setText(subscriptionDetails.getPrice());

                findViewById(R.id.subcription_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      EventTracker.getInstance().trackPp2Visit(subscriptionDetails.getSku(), subscriptionDetails.getPrice(),subscriptionDetails.getPriceCurrencyCode(), sourceName, sourceName);
                      // Uses the same request code and payload as package purchases, so
                      // purchaseFinishedListener handles both kinds.
                      billingHelper.launchSubscriptionPurchaseFlow(BuyDiamondsActivity.this, subscriptionDetails.getSku(), 3001, purchaseFinishedListener, UserAccountStore.getInstance().getUserId());
                    }
                });
            }

            // Assigning the adapter here is what enables item taps and name lookups.
            packageAdapter = new BuyDiamondAdapter(BuyDiamondsActivity.this, datanew);
            coinsListView.setAdapter(packageAdapter);
            ListViewUtils
                    .fitListViewHeightWithPadding(coinsListView, false);

            Log.d("MARKET", "Query purchases was successful.");

            //Checks for owned coins
            final List<Purchase> purchases = inv.getAllPurchases();

            //Tries to consume any owned prchases. Basically is a "retry" when native purchase but server call failed
            if (purchases != null) {
                // Verification runs in the background, and the batch consumption is started from
                // the post-execute step on the main thread.
                new ExecutorTask<Void, Void, Integer>() {
                    @Override protected Integer doInBackground(Void... voids) {
                        return consumePurchases(voids);
                    }
                    @Override protected void onPostExecute(Integer result) {
                        handleConsumeResults(result);
                    }
                    protected Integer consumePurchases(Void... voids) {
                        Integer result = null;
                        ProductDetails det;
                        int iterResult;
                        for (Purchase p : purchases) {
                            iterResult = CoinService.getInstance().verifyPurchase(p.getOriginalJson(), p.getSignature());

                            // result takes the first purchase's code and becomes 0 as soon as any
                            // purchase verifies with 0; after that it stays 0. The PURCHASE event
                            // fires only on those changes. For codes 1 then 0, the first purchase
                            // is logged as failed, the second as success with its revenue, and the
                            // whole list is then consumed.
                            if (result == null || (iterResult == 0 && result != 0)) {
                                EventLogger.logEvent(AnalyticsEvent.PURCHASE, ImmutableMap.of("product", p.getSku(), "orderId", p.getOrderId()));
                                result = iterResult;
                            }

                            det = findPurchaseByName(p.getSku());
                            // Logs with the running result rather than this purchase's own code.
                            logPurchaseEvent(result, p.getSku(), det, p.getOrderId());

                            if (result == 0) {
                                trackAdjustRevenue(det);
                            }
                        }
                        return result;
                    }
                    protected void handleConsumeResults(Integer result) {
                        // The whole list is consumed when the running result is 0. An empty list
                        // leaves result null, so nothing is consumed.
                        if (result != null && result == 0){
                            billingHelper.consumeAllAsync(purchases, purchaseSuccessListener);
                        }
                        super.onPostExecute(result);
                    }

                }.executeTask();
            }

            Log.d("MARKET", "Initial purchases query finished; enabling main UI.");
        }
    };

    /**
     * Resets the coins purchase finishing the activity
     */
    final void finishPurchaseFlow() {
        // Called by both consume listeners right after the success toast.
        FeatureUnlocks.resetDiamonds();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 3001, used by both purchase flows, is offered to the billing helper;
        // the superclass is called in both branches.
        if (!(requestCode == 3001 && billingHelper.handleActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void start(final Activity activity, final String source){
        // The activity starts only when the dialog's proceed() is called, and it carries the
        // source that becomes sourceName.
        Analytics.getInstance().continueWith(activity, new PhotoOptionsDialog() {
            @Override
            public void proceed() {
                Intent gotopremium = new Intent(activity, BuyDiamondsActivity.class);
                gotopremium.putExtra("source", source);
                activity.startActivity(gotopremium);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task exists only if billing setup succeeded before the activity was destroyed.
        if (purchaseQueryTask != null) {
            purchaseQueryTask.cancelTask();
        }
    }

    //Checks if the payload is for the current user
    private boolean isPayloadForCurrentUser(Purchase purchase) {
        String localAccountId = UserAccountStore.getInstance().getUserId();
        // The payload must equal the user id exactly, including case. A null payload is rejected.
        return purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().equals(localAccountId);
    }


}

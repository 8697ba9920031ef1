/*
 * Tests BillingHelper against InAppBillingService, whose static instance field is swapped by
 * reflection. The default bound service acts as a store that takes no payment: setup succeeds, but
 * nothing is listed or sold. PaidStore sells the products it is given and signs each purchase with
 * a fresh RSA key, so InAppVerifier is checked on real signatures. The setUp, query and buy
 * helpers capture listener results in AtomicReferences, and await runs the main looper for
 * callbacks that arrive later. The @After method puts the unpaid service back so that a PaidStore
 * never carries over into the next test.
 */
package com.obsatro.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingHelperTest {
    /**
     * Built but never set up, so it goes through no lifecycle; it serves only as the helper's
     * context and purchase launcher.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * One consumable and one subscription, queried in every inventory call.
     */
    private final List<String> ids = Arrays.asList("coins_100", "flatrate");

    /** A store that takes payment, made by the test alone: it sells what it is given and signs each purchase. */
    static class PaidStore extends InAppBillingService {
        /**
         * Product details by SKU, in the JSON form that getSkuDetails hands back.
         */
        final Map<String, JSONObject> products = new LinkedHashMap<>();
        /**
         * Purchases still owned, keyed by purchase token, each stored as type, purchase JSON and
         * signature.
         */
        final Map<String, String[]> owned = new LinkedHashMap<>();
        final PrivateKey signingKey;

        PaidStore(PrivateKey signingKey) {
            this.signingKey = signingKey;
        }

        void put(String sku, String type, long priceAmountMicros) throws JSONException {
            // The price text divides micros by a million, so 4990000 becomes 4.99 EUR.
            products.put(sku, new JSONObject().put("productId", sku).put("type", type).put("price", priceAmountMicros / 1E6 + " EUR")
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", "EUR"));
        }

        @Override
        public List<String> getSkuDetails(String packageName, String type, List<String> skus) {
            List<String> details = new ArrayList<>();
            for (String sku : skus) {
                // Unknown SKUs and SKUs of another type are dropped, so an inapp query never lists
                // the flatrate subscription.
                if (products.containsKey(sku) && type.equals(products.get(sku).optString("type"))) details.add(products.get(sku).toString());
            }
            return details;
        }

        @Override
        public Intent buy(String packageName, String sku, String type, String developerPayload) {
            try {
                // The token keys the owned map, so consumePurchase can find the purchase later; it
                // also forms the order id.
                String token = UUID.randomUUID().toString();
                String data = new JSONObject().put("orderId", "GPA." + token).put("packageName", packageName).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
                // The signature covers the UTF-8 bytes of this exact JSON text, so verification
                // must use the same string, as getOriginalJson returns it. NO_WRAP keeps line
                // breaks out of the Base64.
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(signingKey);
                signature.update(data.getBytes(StandardCharsets.UTF_8));
                String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
                // Recorded before returning, so a later getPurchases lists it.
                owned.put(token, new String[]{type, data, signed});
                return new Intent().putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, data).putExtra(INAPP_DATA_SIGNATURE, signed);
            } catch (Exception e) {
                // Any JSON or signing exception fails the test instead of returning an unsigned
                // purchase.
                throw new AssertionError(e);
            }
        }

        @Override
        public List<String[]> getPurchases(String packageName, String type) {
            List<String[]> purchases = new ArrayList<>();
            for (String[] purchase : owned.values()) {
                if (purchase[0].equals(type)) purchases.add(new String[]{purchase[1], purchase[2]});
            }
            return purchases;
        }

        @Override
        public int consumePurchase(String packageName, String purchaseToken) {
            // Removing the token means a second consume of the same purchase answers
            // RESULT_ITEM_NOT_OWNED; the last test relies on that.
            return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    }

    private final InAppBillingService unpaidStore = InAppBillingService.bind(null);

    @After
    public void unpaid() {
        ReflectionHelpers.setStaticField(InAppBillingService.class, "instance", unpaidStore);
    }

    /**
     * startSetup must call its listener before it returns. The result is read straight afterwards,
     * and a late call would leave it null, so the check throws.
     */
    private BillingHelper setUp(String key) {
        final AtomicReference<BillingResult> setup = new AtomicReference<>();
        BillingHelper helper = new BillingHelper(activity, key);
        helper.startSetup(new SetupFinishedListener() {
            @Override public void onSetupFinished(BillingResult result) { setup.set(result); }
        });
        assertTrue(setup.get().isSuccess());
        return helper;
    }

    private Inventory query(BillingHelper helper) throws InterruptedException {
        final AtomicReference<Inventory> inventory = new AtomicReference<>();
        // The result is asserted inside the callback, and the inventory is awaited because it may
        // arrive after queryPurchases returns.
        helper.queryPurchases(new QueryInventoryListener() {
            @Override public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
                assertTrue(result.isSuccess());
                inventory.set(inv);
            }
        }, ids);
        return await(inventory);
    }

    private Purchase buy(BillingHelper helper, String sku, boolean expectPaid) {
        final AtomicReference<BillingResult> result = new AtomicReference<>();
        final AtomicReference<Purchase> bought = new AtomicReference<>();
        // Like setUp, this reads the result right after the call, so the listener must have run by
        // then. 3001 is the request code that handleActivityResult is later given.
        helper.launchPurchaseFlow(activity, sku, 3001, new PurchaseFinishedListener() {
            @Override public void onPurchaseFinished(BillingResult r, Purchase purchase) {
                result.set(r);
                bought.set(purchase);
            }
        }, "user-1");
        assertEquals(expectPaid, result.get().isSuccess());
        return bought.get();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds of
        // sleep in total, before the value must be set.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ref.get());
        return ref.get();
    }

    @Test
    public void storeAnswersUnpaid() throws Exception {
        BillingHelper helper = setUp(null);
        Inventory inventory = query(helper);
        assertNull(inventory.getProductDetails("coins_100"));
        assertTrue(inventory.getAllPurchases().isEmpty());
        assertNull(buy(helper, "coins_100", false));
        // With the purchase request code and no data, the helper reports the result as not
        // handled.
        assertFalse(helper.handleActivityResult(3001, Activity.RESULT_OK, null));
    }

    @Test
    public void paidPurchaseIsVerifiedOwnedAndConsumed() throws Exception {
        // A fresh key pair each run: the helper gets the Base64 public key and PaidStore signs
        // with the private one.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        PaidStore store = new PaidStore(keys.getPrivate());
        store.put("coins_100", "inapp", 4990000);
        store.put("flatrate", "subs", 19990000);
        // Installed before setUp so that the helper binds to this store.
        ReflectionHelpers.setStaticField(InAppBillingService.class, "instance", store);

        BillingHelper helper = setUp(publicKey);
        Inventory inventory = query(helper);
        assertEquals(4990000, inventory.getProductDetails("coins_100").getPriceAmountMicros());
        assertEquals("subs", inventory.getProductDetails("flatrate").getType());

        Purchase purchase = buy(helper, "coins_100", true);
        assertEquals("coins_100", purchase.getSku());
        assertEquals("user-1", purchase.getDeveloperPayload());
        assertTrue(InAppVerifier.verify(publicKey, purchase.getOriginalJson(), purchase.getSignature()));
        // Changing one SKU in the signed JSON must break verification. A null key, or text that is
        // not a key, must give false rather than throw.
        assertFalse(InAppVerifier.verify(publicKey, purchase.getOriginalJson().replace("coins_100", "coins_999"), purchase.getSignature()));
        assertFalse(InAppVerifier.verify(null, purchase.getOriginalJson(), purchase.getSignature()));
        assertFalse(InAppVerifier.verify("not a key", purchase.getOriginalJson(), purchase.getSignature()));
        // Exactly one purchase is owned, since only coins_100 was bought.
        assertEquals(1, query(helper).getAllPurchases().size());
        // A helper with another key neither accepts the purchase nor lists it.
        assertTrue(query(setUp(null)).getAllPurchases().isEmpty());

        final AtomicReference<BillingResult> consumed = new AtomicReference<>();
        // Consuming removes the token from the store, so the next query lists nothing.
        helper.consumeAsync(purchase, new ConsumeFinishedListener() {
            @Override public void onConsumeFinished(Purchase p, BillingResult result) { consumed.set(result); }
        });
        assertTrue(await(consumed).isSuccess());
        assertTrue(query(helper).getAllPurchases().isEmpty());

        final AtomicReference<List<BillingResult>> again = new AtomicReference<>();
        // The store no longer owns this token, so the single result must be a failure.
        helper.consumeAllAsync(Arrays.asList(purchase), new ConsumeMultiFinishedListener() {
            @Override public void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results) { again.set(results); }
        });
        assertTrue(await(again).get(0).isFailure());
    }
}

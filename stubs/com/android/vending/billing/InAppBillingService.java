// Stand-in for the Play store's in-app billing service, which can't be had here: it owns no purchases and ends every purchase unpaid unless a test sets it to paid.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One store for the whole process. Its shelf is empty and it takes no payment; test code may put
 * products on the shelf and set it to paid, then each purchase is owned until consumed and signed
 * with the key the test gave.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final InAppBillingService instance = new InAppBillingService();

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    // Purchase token to {type, sku, purchase data, signature}.
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private PrivateKey signingKey;

    public static InAppBillingService bind(Context context) {
        return instance;
    }

    /**
     * Test code only: puts a product on the shelf, as its details would come from the store.
     */
    public static synchronized void putProduct(String sku, String type, long priceAmountMicros, String currencyCode) {
        try {
            instance.products.put(sku, new JSONObject().put("productId", sku).put("type", type)
                    .put("price", String.format("%.2f %s", priceAmountMicros / 1E6, currencyCode))
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Test code only: with a key the store takes payment and signs each purchase with it (SHA1withRSA);
     * null makes it unpaid again and empties the shelf and the owned purchases.
     */
    public static synchronized void setPaid(PrivateKey key) {
        instance.signingKey = key;
        if (key == null) {
            instance.products.clear();
            instance.owned.clear();
        }
    }

    public int isBillingSupported(String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * Details of the asked products of this type that are on the shelf, as JSON.
     */
    public List<String> getSkuDetails(String packageName, String type, List<String> skus) {
        List<String> details = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            for (String sku : skus) {
                JSONObject product = products.get(sku);
                if (product != null && type.equals(product.optString("type"))) {
                    details.add(product.toString());
                }
            }
        }
        return details;
    }

    /**
     * What the purchase screen hands back: a response code, and for a paid purchase its data and
     * signature. Unpaid, the buyer leaves without paying.
     */
    public Intent buy(String packageName, String sku, String type, String developerPayload) {
        Intent result = new Intent();
        synchronized (InAppBillingService.class) {
            if (signingKey == null) {
                return result.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            }
            if (products.get(sku) == null) {
                return result.putExtra(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
            }
            for (String[] purchase : owned.values()) {
                if (purchase[1].equals(sku)) {
                    return result.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
                }
            }
            try {
                String token = UUID.randomUUID().toString();
                String data = new JSONObject().put("orderId", "GPA." + token).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(signingKey);
                signature.update(data.getBytes(StandardCharsets.UTF_8));
                String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
                owned.put(token, new String[]{type, sku, data, signed});
                return result.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, data)
                        .putExtra(INAPP_DATA_SIGNATURE, signed);
            } catch (JSONException | GeneralSecurityException e) {
                return result.putExtra(RESPONSE_CODE, RESULT_ERROR);
            }
        }
    }

    /**
     * Owned purchases of this type, each as {purchase data, signature}.
     */
    public List<String[]> getPurchases(String packageName, String type) {
        List<String[]> purchases = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            for (String[] purchase : owned.values()) {
                if (purchase[0].equals(type)) {
                    purchases.add(new String[]{purchase[2], purchase[3]});
                }
            }
        }
        return purchases;
    }

    public int consumePurchase(String packageName, String purchaseToken) {
        synchronized (InAppBillingService.class) {
            return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    }
}

// Stand-in for the Play store's in-app billing service, which can't be had here: it sells nothing, owns no purchases and ends every purchase unpaid.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * One store for the whole process. Its shelf is empty and it takes no payment.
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

    private static InAppBillingService instance = new InAppBillingService();

    public static InAppBillingService bind(Context context) {
        return instance;
    }

    public int isBillingSupported(String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * Details of the asked products of this type that are on sale, as JSON: none.
     */
    public List<String> getSkuDetails(String packageName, String type, List<String> skus) {
        return new ArrayList<>();
    }

    /**
     * What the purchase screen hands back: a response code, and for a paid purchase its data and
     * signature. The buyer leaves without paying.
     */
    public Intent buy(String packageName, String sku, String type, String developerPayload) {
        return new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
    }

    /**
     * Owned purchases of this type, each as {purchase data, signature}: none.
     */
    public List<String[]> getPurchases(String packageName, String type) {
        return new ArrayList<>();
    }

    public int consumePurchase(String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}

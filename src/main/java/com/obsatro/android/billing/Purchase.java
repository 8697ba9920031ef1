/*
 * Keeps one purchase's raw signed JSON and signature, and pulls out the order id, product id,
 * payload and token that the billing code uses.
 */
package com.obsatro.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase: its signed JSON data as the store gave it, the signature and the fields read
 * from the data.
 */
public class Purchase {
    String itemType;
    /**
     * Stored unchanged, as the signature covers exactly this text.
     */
    String originalJson;
    String signature;
    String orderId;
    String sku;
    String developerPayload;
    String token;

    public Purchase(String itemType, String originalJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        // Throws JSONException when originalJson is not a JSON object, for example an empty
        // string.
        JSONObject json = new JSONObject(originalJson);
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        // The fallback is null, unlike the empty string of the other fields, so a missing payload
        // reads as null.
        developerPayload = json.optString("developerPayload", null);
        token = json.optString("purchaseToken");
    }

    String getItemType() { return itemType; }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public String getOrderId() { return orderId; }

    public String getSku() { return sku; }

    public String getDeveloperPayload() { return developerPayload; }

    /**
     * Package-private, like getItemType; consume sends this token to the billing service.
     */
    String getToken() { return token; }

    @Override
    public String toString() { return "Purchase(" + itemType + "): " + originalJson; }
}

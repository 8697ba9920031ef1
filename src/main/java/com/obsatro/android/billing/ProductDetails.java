/*
 * Parses one product's store JSON into fields that are read through getters.
 */
package com.obsatro.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store lists them: id, type ("inapp" or "subs") and price.
 */
public class ProductDetails {
    String sku;
    String type;
    String price;
    long priceAmountMicros;
    String priceCurrencyCode;

    public ProductDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // productId and type are required: getString throws JSONException when either is missing,
        // so the whole product fails.
        sku = o.getString("productId");
        type = o.getString("type");
        // The price fields are optional; optString gives an empty string and optLong gives 0 when
        // absent.
        price = o.optString("price");
        // Millionths of the currency unit, e.g. 1990000 for 1.99.
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() { return sku; }

    public String getType() { return type; }

    public String getPrice() { return price; }

    public long getPriceAmountMicros() { return priceAmountMicros; }

    public String getPriceCurrencyCode() { return priceCurrencyCode; }
}

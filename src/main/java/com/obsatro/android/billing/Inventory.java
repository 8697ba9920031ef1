package com.obsatro.android.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product details by product id, and the owned purchases, as one inventory query found them.
 */
public class Inventory {
    Map<String, ProductDetails> productDetails = new HashMap<>();
    List<Purchase> purchases = new ArrayList<>();

    public ProductDetails getProductDetails(String sku) { return productDetails.get(sku); }

    public List<Purchase> getAllPurchases() { return new ArrayList<>(purchases); }

    void addProductDetails(ProductDetails details) { productDetails.put(details.getSku(), details); }

    void addPurchase(Purchase purchase) { purchases.add(purchase); }
}

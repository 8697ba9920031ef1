/*
 * Pairs a CoinsPackage with its store ProductDetails. BuyDiamondAdapter reads the coin amount from
 * the package and the price and currency code from the product.
 */
package com.obsatro.android.adapters;

import com.obsatro.android.billing.ProductDetails;
import com.obsatro.android.model.payment.CoinsPackage;

public class BuyDiamondItem {
    private final CoinsPackage coinsPackage;
    private final ProductDetails product;

    public BuyDiamondItem(CoinsPackage coinsPackage, ProductDetails product) {
        this.coinsPackage = coinsPackage;
        this.product = product;
    }

    public CoinsPackage getCoinsPackage() {
        return coinsPackage;
    }

    public ProductDetails getProduct() {
        return product;
    }
}

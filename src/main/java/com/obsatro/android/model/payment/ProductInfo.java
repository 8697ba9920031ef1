/*
 * Reports the user's current product: its expiry date, its cancellation status and whether a
 * product exists. The class has only getters, so each field stays null or false unless set from
 * outside.
 */
package com.obsatro.android.model.payment;

import java.util.Date;

/**
 * Information about the current product of the user.
 */
public class ProductInfo {
    private Date expiration;
    private CancellationStatus cancellationStatus;
    private boolean hasProduct;

    public Date getExpiration() {
        return expiration;
    }

    public CancellationStatus getCancellationStatus() {
        return cancellationStatus;
    }

    public boolean hasProduct() {
        return hasProduct;
    }
}

/*
 * Lists the states a product cancellation can be in, from possible to done.
 */
package com.obsatro.android.model.payment;

/**
 * Status of cancellation process.
 */
public enum CancellationStatus {
    CANCELED,
    PRODUCT_NOT_CANCELABLE,
    CANCELATION_PENDING,
    NO_PRODUCT,
    CANCELATION_POSSIBLE,
    NO_ACTIVE_ABO
}

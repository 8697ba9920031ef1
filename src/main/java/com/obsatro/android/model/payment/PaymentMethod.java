package com.obsatro.android.model.payment;

/**
 * Payment method used for a payment.
 */
public interface PaymentMethod {
    /**
     * The only member required of an implementation; Payment is generic over it.
     */
    String getName();
}

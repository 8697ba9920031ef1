package com.obsatro.android.model.payment;

/**
 * Represents a payment of the user.
 *
 * @param <T> method of payment used for the current payment
 */
public class Payment<T extends PaymentMethod> {
    /**
     * Set once in the constructor with no setters. The constructor does not check paymentMethod
     * for null or the index for range.
     */
    private T paymentMethod;
    private long opaId;
    private int fupIndex;

    public Payment(T paymentMethod, long opaId, int fupIndex) {
        this.paymentMethod = paymentMethod;
        this.opaId = opaId;
        this.fupIndex = fupIndex;
    }

    public T getPaymentMethod() {
        return paymentMethod;
    }

    public long getOpaId() {
        return opaId;
    }

    public int getFupIndex() {
        return fupIndex;
    }

}

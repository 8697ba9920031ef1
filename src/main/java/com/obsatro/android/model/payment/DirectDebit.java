/*
 * Collects account number, owner and BIC through setters, and has no getters for them. Only
 * getName exposes anything through the PaymentMethod interface.
 */
package com.obsatro.android.model.payment;

/**
 * Bank account details of a direct debit payment.
 */
public class DirectDebit implements PaymentMethod {

    private String number;

    private String owner;

    private String bic;

    /**
     * Returns the fixed key "directdebit", in the same way CreditCard returns "creditcard".
     */
    @Override
    public String getName() {
        return "directdebit";
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}

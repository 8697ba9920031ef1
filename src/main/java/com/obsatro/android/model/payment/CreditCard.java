package com.obsatro.android.model.payment;

/**
 * Card details of a credit card payment; the expiry is a month (1 to 12) and a four-digit year.
 */
public class CreditCard implements PaymentMethod {

    private String number;

    private String owner;

    private String expiryMonth;

    private String expiryYear;

    private String cvc;

    @Override
    public String getName() {
        return "creditcard";
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }
}

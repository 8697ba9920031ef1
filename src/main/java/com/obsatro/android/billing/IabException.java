/*
 * Checked exception for billing failures, where every constructor chains into the (BillingResult,
 * Exception) one, which keeps the result for getResult.
 */
package com.obsatro.android.billing;

/**
 * Billing failure carrying its BillingResult, whose message becomes the exception message.
 */
public class IabException extends Exception {
    BillingResult result;

    public IabException(BillingResult r) {
        // The cast selects the (BillingResult, Exception) overload, so the cause is left null.
        this(r, (Exception) null);
    }

    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingResult getResult() { return result; }
}

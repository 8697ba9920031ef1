package com.obsatro.android.billing;

/**
 * Billing failure carrying its AccountSource result, whose message becomes the exception message.
 */
public class IabException extends Exception {
    AccountSource result;

    public IabException(AccountSource r) {
        this(r, (Exception) null);
    }

    public IabException(int response, String message) {
        this(new AccountSource(response, message));
    }

    /**
     * r must not be null, because its message is read before the result is stored.
     */
    public IabException(AccountSource r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new AccountSource(response, message), cause);
    }

    public AccountSource getResult() { return result; }
}

package com.obsatro.android.model.payment;

/**
 * Represents a {@link CoinsPackage coin package} either available to user or not with a specific amount.
 */
public class FreeCoinsPackage {
    private CoinsPackage coinPackage;
    /**
     * This flag is independent of coinPackage.isAvailable(), and it is the only one that
     * setAvailable changes.
     */
    private boolean available;

    public FreeCoinsPackage(boolean available, CoinsPackage coinPackage) {
        this.coinPackage = coinPackage;
        this.available = available;
    }

    /**
     * Throws NullPointerException if the object was built with a null package.
     */
    public CoinTransactionType getType() {
        return coinPackage.getType();
    }

    public int getAmount() {
        return coinPackage.getAmount();
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public CoinsPackage getCoinPackage() {
        return coinPackage;
    }
}

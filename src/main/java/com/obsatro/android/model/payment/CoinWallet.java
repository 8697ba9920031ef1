package com.obsatro.android.model.payment;

/**
 * Holds a number of coins.
 */

public final class CoinWallet {
    /**
     * Immutable: the count never changes, and negative values are not rejected.
     */
    private final int coins;

    public CoinWallet(int coins) {

        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }
}

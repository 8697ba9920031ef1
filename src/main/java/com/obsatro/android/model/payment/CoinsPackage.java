/*
 * Describes a coin package by its name, coin amount, and availability and free flags, all fixed at
 * construction since there are no setters.
 */
package com.obsatro.android.model.payment;

public class CoinsPackage {
    private String name;
    private int amount;
    private boolean available;
    private boolean free;
    private CoinTransactionType type;

    /**
     * Keeps all four arguments exactly as passed; amount is not checked and name may be null.
     */
    public CoinsPackage(String name, int amount, boolean available, boolean free) {
        this.name = name;
        this.amount = amount;
        this.available = available;
        this.free = free;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isFree() {
        return free;
    }

    public CoinTransactionType getType() {
        return type;
    }
}

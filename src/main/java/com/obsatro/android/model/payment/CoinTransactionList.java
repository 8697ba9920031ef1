package com.obsatro.android.model.payment;

import java.util.List;

/**
 * One page of coin transactions, newest first. nextTs is the end of the next older page, or null
 * when there is none.
 */
public class CoinTransactionList {

    private List<CoinTransaction> transactions;

    private Long nextTs;

    public List<CoinTransaction> getTransactions() {
        return transactions;
    }

    public Long getNextTs() {
        return nextTs;
    }
}

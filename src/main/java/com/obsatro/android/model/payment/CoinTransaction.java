/*
 * Mutable record of one coin movement: a coin count, a timestamp, the kind of transaction, and the
 * feature and partner account involved. Each field starts at its Java default (0 or null) and
 * changes only through its setter. No value is checked or derived.
 */
package com.obsatro.android.model.payment;

import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.utils.FeatureType;

/**
 * All Data save in a Coin Transaction
 */

public class CoinTransaction {


    /**
     * Stored exactly as given; nothing here rejects zero or negative counts.
     */
    private int coins;
    private long ts;
    private FeatureType featureType;
    private CoinTransactionType purchaseType;
    private PartnerAccount partnerAccount;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public FeatureType getFeatureType() {
        return featureType;
    }

    public void setFeatureType(FeatureType featureType) {
        this.featureType = featureType;
    }

    public CoinTransactionType getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(CoinTransactionType purchaseType) {
        this.purchaseType = purchaseType;
    }

    public PartnerAccount getPartnerAccount() {
        return partnerAccount;
    }

    public void setPartnerAccount(PartnerAccount partnerAccount) {
        this.partnerAccount = partnerAccount;
    }
}

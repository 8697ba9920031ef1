/*
 * Base for free-coin grants: each subclass decides in execute() whether to grant, then calls
 * award() with a coin type.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.payment.CoinTransactionType;

abstract class CoinTask {

    abstract void execute();


    protected void award(CoinTransactionType type) {
        CoinService.getInstance().grantFreeCoins(type);
    }
}

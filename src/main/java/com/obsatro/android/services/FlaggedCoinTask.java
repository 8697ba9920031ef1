/*
 * Grants one coin type once, using a boolean preference under the given key as the done marker.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.utils.Prefs;

class FlaggedCoinTask extends CoinTask {

    private CoinTransactionType type;
    private String flagKey;

    public FlaggedCoinTask(CoinTransactionType type, String flagKey) {
        this.type = type;
        this.flagKey = flagKey;
    }

    @Override
    void execute() {
        if (!Prefs.getBoolean(flagKey, false)) {
            award(type);
            // Set only after award returns, so if award throws the flag stays unset and the next
            // run tries again.
            Prefs.putBoolean(flagKey, true);
        }
    }
}

/*
 * Grants the full-profile coins once the own account's profile reports a fill ratio of 100, then
 * sets a preference flag so later runs skip the check.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.utils.Prefs;

class FullProfileCoinTask extends CoinTask {
    @Override
    void execute() {
        if (!Prefs.getBoolean("freeCoins_fullProfileCoinsAdded", false)) {
            OwnAccount account = UserAccountStore.getInstance().getOwnAccount();
            // A missing account or any ratio below 100 leaves the flag unset, so a later run
            // checks again.
            if ( account != null && account.getProfile().getFillRatio() == 100) {
                award(CoinTransactionType.FULL_PROFILE_FILLED);
                Prefs.putBoolean("freeCoins_fullProfileCoinsAdded", true);
            }
        }
    }
}

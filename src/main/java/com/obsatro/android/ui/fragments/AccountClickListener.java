/*
 * Base click listener that carries the partner account and own account a click applies to. Both
 * setters return the listener itself, so a caller can chain them while attaching it to a view.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;

abstract class AccountClickListener implements View.OnClickListener {

    OwnAccount ownAccount;
    PartnerAccount partnerAccount;
    // Subclasses act on a click only while limit.inLimit() lets it through.
    final ClickLimiter limit = new ClickLimiter(500);

    AccountClickListener setPartnerAccount(final PartnerAccount account) {
        this.partnerAccount = account;
        return this;
    }

    AccountClickListener setOwnAccount(final OwnAccount account) {
        this.ownAccount = account;
        return this;
    }
}

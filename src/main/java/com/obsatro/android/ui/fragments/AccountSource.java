/*
 * Abstracts read access to a partner account and its login state.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.model.PartnerAccount;

public interface AccountSource {
    public PartnerAccount getAccount();

    public boolean isLoggedIn();
}

/*
 * Callback interface that delivers a loaded partner account to its listener.
 */
package com.obsatro.android.ui.activities;

import com.obsatro.android.model.PartnerAccount;

public interface AccountCallback {

    void onAccountLoaded(PartnerAccount account);

}

/*
 * Callback that receives the own account once OwnAccountNotifyTask has loaded it.
 */
package com.obsatro.android.async;

import com.obsatro.android.model.OwnAccount;

public interface OwnAccountListener {

    void onAccountLoaded(OwnAccount account);
}

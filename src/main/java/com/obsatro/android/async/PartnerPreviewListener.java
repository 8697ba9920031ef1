/*
 * Callbacks from PartnerPreviewTask: before loading starts, with the loaded data, and on
 * cancellation.
 */
package com.obsatro.android.async;

import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.profile.ProfileSelection;

public interface PartnerPreviewListener {

    void onStart();
    void onResult(boolean succeeded, OwnAccount account, PartnerAccount partner, ProfileSelection selection);
    void onCancel();
}

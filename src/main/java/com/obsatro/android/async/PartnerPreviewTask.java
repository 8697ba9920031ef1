/*
 * Loads what a partner profile preview needs: the own account, the partner account and a profile
 * selection. A partner or selection set beforehand is reused instead of fetched, and an optional
 * delay runs first on the background thread. The listener gets onStart before loading, then
 * onResult with whatever was loaded, or onCancel if the task was cancelled.
 */
package com.obsatro.android.async;

import android.util.Log;

import com.obsatro.android.api.ApiClient;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.services.UserAccountStore;

public class PartnerPreviewTask extends OwnAccountLoadTask {

    private final String partnerId;
    private final PartnerPreviewListener listener;
    private PartnerAccount partner;
    private ProfileSelection profileSelection;
    /**
     * Milliseconds to sleep before loading. Zero or a negative value skips the sleep.
     */
    private long delayMillis = 0L;

    public PartnerPreviewTask(String partnerId, PartnerPreviewListener listener) {
        this.partnerId = partnerId;
        this.listener = listener;
    }

    public void setPartner(PartnerAccount partner) {
        this.partner = partner;
    }

    public void setProfileSelection(ProfileSelection profileSelection) {
        this.profileSelection = profileSelection;
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount(params);
    }

    @Override
    protected Boolean loadAccount(Void... params) {
        try {
            if (delayMillis > 0L) {
                try {
                    Thread.sleep(delayMillis);
                } catch (Exception e) {
                    // An interrupted sleep is only logged, and loading carries on.
                    Log.e(getClass().getSimpleName(), e.getMessage() + "");
                }
            }
            profileSelection = profileSelection != null ? profileSelection : ProfileDataManager.getInstance().getSelection();
            // The parent load sets account. Its boolean is kept and only counts in the final
            // result, after the partner fetch.
            boolean success = super.loadAccount((Void) null);
            if (partner == null) {
                // The width ratio is 0.5 while the partner is fetched and enriched. The finally
                // block calls setFullScreen on every exit path, exceptions included.
                ApiClient.setWidthRatio(0.5f);
                partner = UserAccountStore.getInstance().getPartnerAccount(partnerId);
                UserAccountStore.getInstance().enrichAccount(partner);
            }
            if (account != null && account.getId().equals(partnerId) && partner != null) {
                // Own account is the preview  account
                partner.setPreview(true);
            }
            // Success needs a partner, a selection and a loaded own account. For example, a
            // partner found with no own account still gives false.
            boolean loaded = partner != null && profileSelection != null && success;
            return loaded;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        } finally {
            ApiClient.setFullScreen();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    /**
     * Called on failure too, so the listener gets whichever of account, partner and selection were
     * set, and any of them may be null.
     */
    protected void notifyResult(Boolean succeeded) {
        if (listener != null) {
            listener.onResult(succeeded, account, partner, profileSelection);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}

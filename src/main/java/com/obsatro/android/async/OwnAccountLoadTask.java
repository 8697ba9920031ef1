/*
 * Loads the user's own account in the background and enriches it, keeping it in a protected field
 * for subclasses to use in their UI-thread callbacks. The result is true only when an account was
 * found and enrichment did not throw.
 */
package com.obsatro.android.async;

import android.util.Log;

import com.obsatro.android.model.AbstractAccount;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.services.UserAccountStore;

public abstract class OwnAccountLoadTask extends ExecutorTask<Void, Void, Boolean> {

    protected OwnAccount account;

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount(params);
    }

    protected Boolean loadAccount(Void... params) {
        try {
            account = UserAccountStore.getInstance().getOwnAccount();
            if (account != null) {
                UserAccountStore.getInstance().enrichAccount((AbstractAccount) account);
            }
            return account != null;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Problem loading OwnAccount", e);
            return false;
        }
    }
}

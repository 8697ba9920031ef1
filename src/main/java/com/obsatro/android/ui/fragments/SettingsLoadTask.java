/*
 * Loads the data for SettingsFragment: doInBackground collects the own account, product info and
 * the notification preference into fields, and handleResult binds them through
 * fragment.bindAccount. Both completion paths reset fragment.settingsLoadTask to null and hide the
 * progress via progressController. Resetting the field is what lets loadSettings start the next
 * load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.payment.ProductInfo;
import com.obsatro.android.services.PaymentService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.Prefs;

class SettingsLoadTask extends ExecutorTask<Void, Void, Boolean> {
    final SettingsFragment fragment;
    private OwnAccount account;
    private ProductInfo productInfo;
    private boolean notificationsEnabled;

    SettingsLoadTask(SettingsFragment settingsFragment){
        this.fragment = settingsFragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success;
        // Any exception while fetching yields false; the fields keep whatever was assigned before
        // the failure.
        try {
            account = UserAccountStore.getInstance().getOwnAccount();

            productInfo = PaymentService.getInstance().getProductInfo();
            notificationsEnabled = Prefs.getBoolean("notification_enabled_setting", true);

            success = true;
        } catch (Exception e) {
            Log.e(SettingsFragment.class.getSimpleName(), "Error getting account", e);
            success = false;
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        fragment.progressController.showFirst();
    }

    @Override
    protected void onCancelled() {
        // Clearing the guard on cancel as well keeps loadSettings from being blocked by a task
        // that never completes.
        fragment.settingsLoadTask = null;
        fragment.progressController.hideFirst();
    }

    protected void handleResult(Boolean success) {
        fragment.settingsLoadTask = null;
        fragment.progressController.hideFirst();
        // Binding needs both success and a non-null account; productInfo is passed on as fetched,
        // possibly null.
        if (success && account != null) {
            fragment.bindAccount(account, productInfo, notificationsEnabled);
        }
    }
}

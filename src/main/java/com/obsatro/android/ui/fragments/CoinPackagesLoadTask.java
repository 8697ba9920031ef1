/*
 * Loads the free-coin packages and then the own account in the background for CoinsEarnFragment.
 * It refills the fragment's adapter on the main thread. onPreExecute shows the progress view, and
 * loadAccount does the fetching. handleResult fills the list, clears the fragment's loadTask
 * reference and hides the progress view.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.services.CoinService;

import java.util.List;

class CoinPackagesLoadTask extends OwnAccountLoadTask {

    final CoinsEarnFragment fragment;
    private List<FreeCoinsPackage> packages;

    CoinPackagesLoadTask(CoinsEarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount((Void[])params);
    }

    @Override
    protected void onPostExecute(Boolean o) {
        handleResult((Boolean)o);
    }

    private FreeCoinsPackage findPackage(CoinTransactionType type) {
        // Returns the first package of the given type, so duplicates from the server give one row.
        // It returns null when the type is absent.
        for (FreeCoinsPackage fcp: packages) {
            if (fcp.getType() == type) {
                return fcp;
            }
        }
        return null;
    }

    private void addPackage(CoinTransactionType type) {
        FreeCoinsPackage fcp = findPackage(type);
        if (fcp != null) {
            fragment.adapter.add(fcp);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.showFirst();
    }

    @Override
    protected Boolean loadAccount(Void... arg) {
        try {
            packages = CoinService.getInstance().fetchFreeCoinsPackages();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Problem loading free coin packages", e);
            return false;
        }
        // Any exception or a null list gives false without loading the account, because && stops
        // before super.loadAccount.
        return packages != null && super.loadAccount(arg);
    }


    protected void handleResult(Boolean result) {
        if (result) {
            // Clearing first makes a reload replace the rows instead of appending them. The calls
            // below fix the display order and skip types the server did not return.
            fragment.adapter.clear();
            addPackage(CoinTransactionType.REGISTRATION);
            addPackage(CoinTransactionType.DAILY_LOGIN);
            addPackage(CoinTransactionType.QOD_ANSWERED);
            addPackage(CoinTransactionType.PICTURE_UPLOAD);
            addPackage(CoinTransactionType.FULL_PROFILE_FILLED);
            addPackage(CoinTransactionType.HOT_OR_NOT);

            fragment.adapter.notifyDataSetChanged();
        }

        // This runs on failure as well as success, so startLoadingPackages can start a new load.
        fragment.loadTask = null;
        fragment.loadingView.hideFirst();
    }
}

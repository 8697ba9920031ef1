/*
 * Fetches the free coin package for picture uploads off the main thread, then writes the owning
 * dialog's title. doInBackground stores the package in a field and reports whether one came back.
 * onPostExecute reads that field to format the title with the coin amount, or with an empty
 * string, and clears the owner's loadTask reference so the dialog can start another load later.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.model.payment.FreeCoinsPackage;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.utils.ResourceStrings;

/**
 * Loads a free coin package and populates the title
 */
class FreeCoinsLoadTask extends ExecutorTask<Void, Void, Boolean> {

    final NoApprovedPictureDialog owner;
    private FreeCoinsPackage freeCoinsPackage;

    FreeCoinsLoadTask(NoApprovedPictureDialog owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadFreeCoinsPackage(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        updateTitle(result);
    }

    protected Boolean loadFreeCoinsPackage(Void... params) {
        freeCoinsPackage = CoinService.getInstance().getFreeCoinsPackage(CoinTransactionType.PICTURE_UPLOAD);
        return freeCoinsPackage != null;
    }

    protected void updateTitle(Boolean result) {
        // The short-circuit keeps freeCoinsPackage from being dereferenced when the load returned
        // null and result is false; in that case the format argument is an empty string.
        String titleText = result && freeCoinsPackage.isAvailable() ? ResourceStrings.getFormattedString(owner.getTitleResId(), owner.getActivity(), freeCoinsPackage.getAmount()) : ResourceStrings.getFormattedString(owner.getTitleResId(), owner.getActivity(), "");
        owner.titleView.setText(titleText);
        owner.loadTask = null;
    }

}

/*
 * Loads the payment spec for the activity's opaId and fupIndex from PaymentService off the main
 * thread, along with whether payment is possible. It then refreshes the PaymentActivity's price
 * views. The spec is written straight into the activity's fupSpec field, while the payable flag
 * waits in specResult until onSpecResult passes it on.
 */
package com.obsatro.android.ui.activities;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.PaymentService;

/**
 * Represents an asynchronous task used to load current payment spec
 */
class PaymentSpecTask extends ExecutorTask<Void, Void, Boolean> {

    final PaymentActivity activity;
    private Boolean specResult;

    /**
     * @param activity An activity containing this task
     */
    PaymentSpecTask(PaymentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressOverlay.showFirst();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchSpec(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onSpecResult(success);
    }

    protected Boolean fetchSpec(Void... params) {
        try {
            // Runs on the background thread, so fupSpec is set before onSpecResult runs. If
            // isPayable then throws, fupSpec keeps the new value while the task reports failure.
            activity.fupSpec = PaymentService.getInstance().getFupSpec(activity.opaId, activity.fupIndex);
            specResult = PaymentService.getInstance().isPayable();
        } catch (Exception e) {
            Log.e(PaymentActivity.class.getSimpleName(), "Failed to obtain FUPSpec", e);
            return false;
        }

        return true;
    }

    protected void onSpecResult(Boolean success) {
        activity.loadTask = null;
        activity.progressOverlay.hideFirst();

        // On failure only the progress is hidden. updatePriceViews is not called.
        if (success) {
            activity.updatePriceViews(specResult);
        }
    }

    @Override
    protected void onCancelled() {
        activity.loadTask = null;
        activity.progressOverlay.hideFirst();
    }
}

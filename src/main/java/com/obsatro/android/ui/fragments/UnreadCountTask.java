/*
 * Runs CoinService.getCoinBalance on a worker thread for a NavigationDrawerFragment. A thrown
 * exception is logged and leaves the result at 0, which is then displayed as "0". Completion and
 * cancellation both set the owner's countersTask to null.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.services.CoinService;

/**
 * Fetches the coin balance off the main thread and writes it into owner.diamondsAmount.
 */
class UnreadCountTask extends ExecutorTask<Void, Void, Integer> {

    final NavigationDrawerFragment owner;

    UnreadCountTask(NavigationDrawerFragment owner1) {
        owner = owner1;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer result = 0;
        try {
            result = CoinService.getInstance().getCoinBalance();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        owner.countersTask = null;
        owner.diamondsAmount.setText(String.valueOf(result));
    }

    @Override
    protected void onCancelled() {
        owner.countersTask = null;
    }
}

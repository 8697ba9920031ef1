/*
 * Loads one page of coin transactions and the coin balance for CoinsBalanceFragment. It appends
 * the page to the adapter and moves the fragment's period window back for the next request. It
 * uses the owner's loadingView, adapter, balanceText, moreButton, period fields and loadTask
 * directly.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.payment.CoinTransactionList;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.ui.views.ToggleMode;

import org.joda.time.DateTime;

class TransactionsLoadTask extends ExecutorTask   {


    private CoinTransactionList transactions;
    private int balance;
    final CoinsBalanceFragment owner;

    TransactionsLoadTask(CoinsBalanceFragment fragment) {
        this.owner = fragment;
    }




    @Override
    protected Object doInBackground(Object[] params) {

        return loadTransactions();
    }

    @Override
    protected void onPostExecute(Object o) {

        handleResult((Boolean)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.showFirst();
    }

    protected Boolean loadTransactions(Void... arg) {
        // Runs on the background thread before the list and balance are fetched.
        FreeCoinsService.getInstance().awardRegistrationOnce();
        transactions = CoinService.getInstance().getTransactionList(owner.periodStart, owner.periodEnd);
        balance = CoinService.getInstance().getCoinBalance();
        // Only a null list counts as failure; the balance is not checked.
        return transactions != null;
    }



    protected void handleResult(Boolean  result) {
        if (result) {
            // addAll appends, so each page goes after the rows already shown.
            owner.adapter.addAll(transactions.getTransactions());
            owner.adapter.notifyDataSetChanged();
            owner.balanceText.setText(String.valueOf(balance));
            if (transactions.getNextTs() != null) {
                // the next page is requested relative to the returned timestamp
                owner.periodEnd = transactions.getNextTs();
                // The next window ends at the returned timestamp and starts three calendar months
                // earlier.
                owner.periodStart = new DateTime(owner.periodEnd).minusMonths(3).getMillis();
            } else {
                // No next timestamp means there is no older page, so the more button is disabled
                // and removed.
                owner.moreButton.setEnabled(false);
                owner.moreButton.setVisibility(View.GONE);
            }
        }

        // This is reset on failure too, so the fragment can start another load.
        owner.loadTask = null;
        owner.loadingView.hideFirst();
        owner.loadingView.setModeOnly(ToggleMode.NONE);
    }
}

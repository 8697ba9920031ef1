/*
 * Loads the question-of-the-day history for QodHistoryFragment. loadAccount fetches the list and
 * the own account off the main thread. The main-thread callbacks toggle the progress view and then
 * either fill the fragment's adapter or show its empty view.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.services.QodService;

import java.util.List;

class QodHistoryLoadTask extends OwnAccountLoadTask {
    final QodHistoryFragment owner;
    private List<QodInfo> history;

    QodHistoryLoadTask(QodHistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Boolean loadAccount(Void... params) {

        // The list is kept in a field for onPostExecute; the returned flag reflects only the
        // account load done by the superclass.
        history = QodService.getQodList();
        return super.loadAccount();
    }

    @Override
    protected void onPreExecute() {
        owner.stateController.showFirst();
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // Clearing the owner's reference lets its next onResume start a new load.
        owner.loadTask = null;
        owner.stateController.hideFirst();

        // A failed account load, a null list and an empty list all lead to the empty view.
        if (!result || history == null || history.size() <= 0) {

            owner.emptyView.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
        }
        else {

            owner.emptyView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
            owner.historyAdapter.clear();
            owner.historyAdapter.addAll(history);
            // The account loaded by the superclass is handed to the adapter along with the items.
            owner.historyAdapter.setAccount(account);
            owner.historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCancelled()
    {
        owner.loadTask = null;
        owner.stateController.hideFirst();
    }

}

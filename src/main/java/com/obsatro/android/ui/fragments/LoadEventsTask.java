/*
 * Loads one page of events for an EventListFragment in the background, first loading the own
 * account if the fragment has none, then hands the page to the fragment's adapter on the main
 * thread. Both completion and cancellation clear the owner's loadTask reference.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.async.OwnAccountLoadTask;

import java.util.List;

class LoadEventsTask extends OwnAccountLoadTask {

    final EventListFragment owner;

    private List events;

    LoadEventsTask(EventListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onEventsLoaded(result);
    }

    @Override
    protected Boolean loadAccount(Void... params) {
        if (owner.account == null) {
            super.loadAccount((Void) null);
            owner.account = account;
        }
        // Pages hold 24 items, so page 2 starts at offset 48; a full page of 24 marks that more
        // may follow.
        events = owner.loadItems(owner.page*24, 24);
        if (events.size() >= 24) {
            owner.hasMore = true;
        }
        return events != null && events.size() > 0 && owner.account != null;
    }

    protected void onEventsLoaded(Boolean result) {
        owner.loadTask = null;
        if (result) {
            owner.adapter.addItems(events);
        }
        owner.progressView.hideFirst();
    }

    @Override
    protected void onCancelled() {
        owner.loadTask = null;
    }
}

package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.api.ApiClient;
import com.obsatro.android.async.OwnAccountLoadTask;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.ProfileDataManager;

import java.util.List;

/**
 * Loads one page of items for a BaseListFragment, then the own account through the superclass, and
 * hands both to the fragment when done.
 */
public class LoadItemsTask extends OwnAccountLoadTask {
    @Override
    protected Boolean doInBackground(Void... params) {
        return loadAccount();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult((Boolean) result);
    }

    public LoadItemsTask(BaseListFragment owner, boolean loadMore) {
        this.owner = owner;
        this.loadMore = loadMore;
    }

    /**
     * The page size is fixed at 20, and deliverResult reads a full page as a sign that more may
     * follow. Any exception is logged and gives false.
     */
    @Override
    protected Boolean loadAccount(Void... params) {
        // ApiClient gets a quarter of the icon size for the loads below; the finally block resets
        // it even when loading throws.
        try {
            // load current selection
            selection = ProfileDataManager.getInstance().getSelection();

            // pass reduced icon size to api client
            ApiClient.saveScreenSize(owner.iconWidth / 4, owner.iconHeight / 4);

            // load first page
            if (!loadMore)
                items = owner.loadItems(0, 20);

                // load another page
            else
                items = owner.loadItems(owner.offset, 20);

            // The result depends on the account load; the items loaded above are shown only when
            // this returns true.
            return super.loadAccount();
        } catch (Exception e) {
            // log error
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        } finally {
            // unset full size
            ApiClient.setFullHeight();

            ApiClient.setFullWidth();
        }
    }

    // variables to execute task
    private ProfileSelection selection;
    private List items;

    final BaseListFragment owner;

    @Override
    protected void onPreExecute() {
        // Paging loads leave the list visible; only a first-page load covers it with the overlay.
        if (!loadMore) {
            // show overlay
            owner.progressOverlay.showFirst();
        }
    }

    /**
     * Clearing loadTask first lets onScroll start the next page once this one is shown.
     */
    protected void deliverResult(Boolean success) {
        // reset task
        owner.loadTask = null;

        // hide overlay
        owner.progressOverlay.hideFirst();

        // show results or show error message if failed
        if (success) {
            // a full page means more items may be available
            owner.hasMore = items != null && items.size() >= 20;

            // show results
            owner.showResults(selection, items, account);
        } else {
            // After a failure paging stops, and the rows already shown stay in place.
            owner.hasMore = false;
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCancelled() {
        // reset task
        owner.loadTask = null;

        // hide overlay
        owner.progressOverlay.hideFirst();
    }

    private boolean loadMore;
}

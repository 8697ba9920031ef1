/*
 * Shows a list whose items and adapter come from the subclass, loads it page by page through
 * LoadEventsTask, and extends it when the user scrolls to the end. Swiping items away removes them
 * from the adapter at once and deletes them in a background task, which then asks the sync service
 * for fresh counts. A tap opens the partner profile directly for premium users or unlocked items;
 * otherwise FeatureUnlockDialog or an ItemActionTask handles it, and the outcome arrives through
 * onActionSucceeded or onActionFailed. The profile screen reports the items seen there back to the
 * adapter through onActivityResult.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obsatro.android.R;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.ui.views.SwipeDismissCallback;
import com.obsatro.android.ui.views.SwipeDismissTouchListener;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FeatureUnlocks;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for a paged, swipe-dismissable list of photo events.
 */
public abstract class EventListFragment<T> extends Fragment implements ItemActionListener {

    /**
     * Position of the item waiting for an unlock; onActionSucceeded opens it once the unlock
     * succeeds.
     */
    private int openedPosition;
    /**
     * Only one unlock task exists at a time: startProfileTask does nothing while this is set, and
     * it is cleared on success, on failure and when the view is destroyed.
     */
    private ItemActionTask profileTask;
    /**
     * loadPage without force starts a task only while this is null; onDestroyView cancels the task
     * but leaves the field set.
     */
    LoadEventsTask loadTask;
    protected OwnAccount account;
    private FeatureUnlockDialog profileDialog;
    ShowHideController progressView;
    SelectableAdapter adapter;
    /**
     * Zero-based index of the page the next load uses; reloadFirstPage resets it and the scroll
     * listener increments it.
     */
    int page = 0;
    boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(getLayoutRes(), container, false);
        // Every new view gets a new, empty adapter below, so onResume reloads the first page.
        trackScreenView();
        AbsListView listView = (AbsListView) result.findViewById(R.id.photo_event_list);
        progressView = new ShowHideController((View) result.findViewById(R.id.progress_holder), result.findViewById(R.id.notification_list_progress));
        adapter = createAdapter();
        listView.setAdapter(adapter);
        final SwipeDismissTouchListener scrollHelper = new SwipeDismissTouchListener(listView, new SwipeDismissCallback() {

            @Override
            public boolean canSelect(int position) {
                return true;
            }

            @Override
            public void onItemsDismissed(AbsListView view, int[] reverseSortedPositions) {
                // Positions arrive highest first, so removing one item does not shift the
                // positions still to be removed.
                for (int position : reverseSortedPositions) {
                    // The item is read before removal, so the background task deletes the same
                    // object the adapter drops.
                    final Object item = adapter.getItem(position);
                    new ExecutorTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return deleteItem(params);
                        }

                        protected Boolean deleteItem(Void... params) {
                            removeItem((T)item);
                            SyncBackgroundService.start(getActivity(), SyncAction.GET_COUNTS);
                            return true;
                        }

                    }.executeTask();
                    // The adapter loses the item right away, without waiting for the background
                    // delete.
                    adapter.remove(item);
                }
                adapter.notifyDataSetChanged();
            }

        });
        listView.setOnTouchListener(scrollHelper);
        AbsListView.OnScrollListener touchListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Swipe dismissing is off while the list is drag scrolling, so a scroll gesture is
                // not taken as a dismiss.
                scrollHelper.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen and the list holds more than 12 rows; with
                // first 10, 5 visible and 15 total, 15 >= 15 and 15 > 12 both hold, so page 0
                // becomes page 1 and is requested.
                boolean lastItemVisibleFlag = (firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount > 12);
                if (lastItemVisibleFlag && hasMore) {
                    page++;
                    loadPage(true);
                    // Cleared after the request, so later scroll events ask for nothing more until
                    // hasMore is set true again.
                    hasMore = false;
                }
            }
        };
        listView.setOnScrollListener(touchListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items the subclass refuses are ignored; the others open directly when available,
                // or go through the unlock check.
                if (canOpenItem((T)adapter.getItem(position))) {
                    if (isItemAvailable(position)) {
                        openProfile(position);
                    } else {
                        openProfileWithCheck(position);
                    }
                }
            }
        });
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty adapter triggers the first page load and the call that marks this counter
        // type as seen.
        if (adapter != null && adapter.getCount() == 0) {
            reloadFirstPage();

            SyncBackgroundService.start(getActivity(), SyncAction.SET_COUNT_SEEN, getCounterType());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Running tasks are cancelled when the view goes away; only the unlock task reference is
        // cleared.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
        if (profileTask != null) {
            profileTask.cancelTask();
            profileTask = null;
        }
    }

    private void openProfile(int position) {

        Intent profileIntent = PartnerProfileActivity.createIntentWithCategory(getItemName((T)adapter.getItem(position)), adapter.getSelectedIds(), getSource(), getCounterType().name(), getActivity());
        // Request code 103 is matched in onActivityResult to take the seen items back from the
        // profile screen.
        startActivityForResult(profileIntent, 103);
    }

    protected boolean isItemAvailable(int position) {
        // Premium accounts may open every item, others only the items the subclass reports
        // unlocked; a null account counts as not premium.
        return (account != null && account.getStatus() == UserStatus.PREMIUM) || isUnlocked((T)adapter.getItem(position));
    }

    abstract protected CountDTO.CounterType getCounterType();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> seenIndexes = data.getIntegerArrayListExtra("seenIndexes");
            ArrayList<String> seenIds = data.getStringArrayListExtra("seenPartnerIds");
            adapter.onItemsSelected(seenIndexes, seenIds);
        }
    }

    private void openProfileWithCheck(int position) {
        openedPosition = position;
        // The unlock flag is looked up per feature and subclass key; without the flag the dialog
        // asks first, with it the unlock task starts directly.
        if (!FeatureUnlocks.isFeatureUnlocked(FeatureType.OPEN_PROFILE.name() + getFeatureKey())) {
            profileDialog = FeatureUnlockDialog.newInstance(FeatureType.OPEN_PROFILE, getFeatureKey(), getItemName((T)adapter.getItem(position)), getSource(), this);
            profileDialog.show(getActivity().getFragmentManager(), FeatureUnlockDialog.class.getSimpleName());
        } else {
            startProfileTask(FeatureType.OPEN_PROFILE, getItemName((T)adapter.getItem(position)));
        }
    }

    protected abstract boolean isUnlocked(T item);

    protected void reloadFirstPage() {
        page = 0;
        loadPage(false);
    }

    protected void loadPage(boolean force) {
        // force lets a page request start a new task even while an earlier one is still set.
        if (loadTask == null || force) {
            loadTask = new LoadEventsTask(this);
            loadTask.executeTask();
            progressView.showFirst();
        }
    }

    protected boolean isPremium() {
        return account != null && account.getStatus() == UserStatus.PREMIUM;
    }

    protected String maskName(String firstName) {
        // Non-premium users see at most the first two characters plus an ellipsis: "Anna" becomes
        // "An…" and "A" becomes "A…".
        return isPremium() ? firstName : firstName.substring(0, Math.min(2, firstName.length())) + "\u2026";
    }

    protected int getLayoutRes() {
        return R.layout.fragment_photo_events;
    }

    private void startProfileTask(FeatureType libraryPictureOverlayUnlock, String partnerId) {
        if (profileTask == null) {
            profileTask = new ItemActionTask(libraryPictureOverlayUnlock, partnerId, this);
            profileTask.executeTask();
        }
    }

    @Override
    public void onActionSucceeded(FeatureType type, String id) {
        if (profileDialog != null) {
            profileDialog.dismiss();
        }
        if (profileTask != null) {
            profileTask.cancelTask();
            profileTask = null;
        }
        // After an unlock for opening a profile, the item is marked checked, the back stack is
        // popped and the profile at the remembered position opens.
        if (type == FeatureType.OPEN_PROFILE) {
            adapter.onItemChecked(openedPosition);
            adapter.notifyDataSetChanged();
            getActivity().getSupportFragmentManager().popBackStack();
            openProfile(openedPosition);
        }
    }

    @Override
    public void onActionFailed(FeatureType type) {
        if (profileDialog != null) {
            profileDialog.cancelTask();
        }
        if (profileTask != null) {
            profileTask.cancelTask();
            profileTask = null;
        }
        // Any failed unlock opens the diamond purchase screen with the subclass's upgrade source.
        BuyDiamondsActivity.start(getActivity(), getUpgradeSource());
    }

    protected abstract List<T> loadItems(int offset, int pageSize);

    protected abstract SelectableAdapter createAdapter();

    protected abstract boolean canOpenItem(T item);

    protected abstract String getSource();

    protected abstract String getItemName(T item);

    protected abstract String getFeatureKey();

    protected abstract void removeItem(T item);

    protected abstract String getUpgradeSource();

    protected abstract void trackScreenView();

}

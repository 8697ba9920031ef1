/*
 * Shows the user's matches in a paged list and lets the user open, delete or mark them read.
 * loadItems, called by the base class, fetches a page from MatchService, retries when it comes
 * back empty, enriches each partner and moves the offset. Tapping a match opens the partner
 * profile with the ids of all listed matches. Results returned under request code 102 update read
 * and favorite flags in place. In multi-choice mode, checked positions collect in
 * selectedPositions; delete and mark-read change the adapter at once and then send the service
 * calls from a background task.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Match;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.MatchService;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.PartnerProfileActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchesFragment extends AbstractMatchesFragment<Match, List<Match>> {
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.MATCH_LIST);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onAfterShow() {
        // Marks the match counter as seen only when an account is known and at least one match is
        // in the adapter.
        if (account != null && adapter != null && adapter.getCount() > 0) {
            SyncBackgroundService.start(getActivity(), SyncAction.SET_COUNT_SEEN, CountDTO.CounterType.MATCH);
        }
    }

    @Override
    protected void onBeforeShow() {
        if (account != null) {
        }
    }

    @Override
    protected List<Match> loadItems(long offset, int count) {
        List<Match> dtos = MatchService.getInstance().getMatches(String.valueOf(offset), String.valueOf(count));
        int attempt = 0;
        // Retry with a growing delay while nothing was returned
        while ((dtos == null || dtos.size() < 1) && attempt < 3) {
            try {
                // Because attempt++ yields the old value, the waits are 0 ms, 1000 ms and 2000 ms
                // before the second, third and fourth calls. An interrupt is only printed, and the
                // next call follows at once.
                Thread.sleep(1000 * attempt++);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dtos = MatchService.getInstance().getMatches(String.valueOf(offset), String.valueOf(count));
        }

        // A null or empty result skips both enrichment and setOffset and is returned as it is.
        if (dtos != null && dtos.size() > 0) {
            for (Match dto : dtos) {
                UserAccountStore.getInstance().enrichAccount(dto.getMatchUser());
            }
            // The receivedAt of the final match in the page becomes the new offset for the next
            // load.
            setOffset(dtos.get(dtos.size() - 1).getReceivedAt());
        }
        return dtos;
    }

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent, final Match dto) {
        // Adapts a Match to the shared row renderer: the partner comes from getMatchUser, and the
        // read flag, with null counted as unread, is reported through isLoggedIn.
        return getItemView(position, itemView, parent, new AccountSource() {
            @Override
            public PartnerAccount getAccount() {
                return dto.getMatchUser();
            }

            @Override
            public boolean isLoggedIn() {
                return dto.getRead() != null && dto.getRead();
            }
        });
    }

    @Override
    protected void onItemSelected(Match match) {
        Intent intent = new Intent(activity, PartnerProfileActivity.class);
        // Collects the ids of every adapter row that has a partner, so the profile screen can page
        // through them; chosenId marks the tapped one.
        ArrayList<String> userIds = new ArrayList<>();
        if (adapter != null && adapter.getCount() > 0){
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) != null && adapter.getItem(i).getMatchUser() != null) {
                    userIds.add(adapter.getItem(i).getMatchUser().getId() + "");
                }
            }
        }
        intent.putExtra("backText", getString(R.string.partner_profile_back_to_contacts));
        intent.putStringArrayListExtra("profileIds", userIds);
        intent.putExtra("chosenId", match.getMatchUser().getId() + "");
        intent.putExtra("notificationCategory", Notification.Category.MATCH.name());
        intent.putExtra("source", "matches");
        // Request code 102 is what onActivityResult matches to apply the profile screen's changes.
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                boolean refresh = false;
                // The result carries lists of favorited and unfavorited partner ids and of the
                // adapter positions that were seen.
                ArrayList<String> favorites = data.getStringArrayListExtra("favorites");
                ArrayList<String> unfavorites = data.getStringArrayListExtra("unfavorites");
                ArrayList<Integer> seenPositions = data.getIntegerArrayListExtra("seenIndexes");
                // Each seen position is marked read directly on the adapter item at that index.
                for (int i : seenPositions) {
                    adapter.getItem(i).setRead(true);
                    refresh = true;
                }
                if (items != null && items.size() > 0) {
                    for (Match item : items) {
                        if (item.getMatchUser() != null) {
                            // Unfavorites are applied after favorites, so an id present in both
                            // lists ends up not favorited.
                            if (favorites != null && favorites.contains(item.getMatchUser().getId())) {
                                item.getMatchUser().setFavorite(true);
                                refresh = true;
                            }
                            if (unfavorites != null && unfavorites.contains(item.getMatchUser().getId())) {
                                item.getMatchUser().setFavorite(false);
                                refresh = true;
                            }
                        }
                    }
                }
                // The list is redrawn only when at least one read or favorite flag was changed.
                if (refresh) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected String getEmptyText() {
        // Returns null while the fragment is detached, because getString needs an attached
        // context.
        return isAdded() ? getString(R.string.matches_list_empty) : null;
    }

    @Override
    protected AbsListView.MultiChoiceModeListener createMultiChoiceListener() {
        return new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                setItemSelected(position, checked);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean clicked = true;
                // Sorting positions in descending order lets deleteSelected remove rows from the
                // end first. For example, selection [1, 4] becomes [4, 1]: removing the item at 4
                // leaves index 1 pointing at the same item.
                Collections.sort(selectedPositions, Collections.reverseOrder());
                switch (item.getItemId()) {
                    case R.id.matches_actions_delete:
                        deleteSelected();
                        mode.finish();
                        break;
                    case R.id.matches_actions_mark_viewed:
                        markSelectedRead();
                        mode.finish();
                        break;
                    default:
                        clicked = false;
                }
                return clicked;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The flag is raised and the selection cleared on entry, and both are reset again
                // in onDestroyActionMode.
                multiChoiceActive = true;
                clearSelection();
                mode.getMenuInflater().inflate(R.menu.matches_actions, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                multiChoiceActive = false;
                clearSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu was not changed.
                return false;
            }
        };
    }

    /**
     * Integer.valueOf forces List.remove(Object); a bare int would remove the element at that
     * index instead of the value.
     */
    private void setItemSelected(int position, boolean isSelected) {
        if (isSelected)
            selectedPositions.add(position);
        else
            selectedPositions.remove(Integer.valueOf(position));
        adapter.notifyDataSetChanged();
    }

    final void deleteSelected() {
        final List<Match> dtos = new ArrayList<>();
        // Rows leave the adapter before any service call, so a failed decline does not bring them
        // back.
        for (int position : selectedPositions) {
            final Match item = adapter.getItem(position);
            dtos.add(item);
            adapter.remove(item);
        }
        adapter.notifyDataSetChanged();
        // The selection is cleared on the main thread before the calls start.
        selectedPositions.clear();
        // The service calls run off the main thread; the first exception ends the loop, so later
        // matches are not declined, and it is only logged.
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    for (Match dto : dtos) {
                        MatchService.getInstance().declineMatch(dto.getMatchId());
                    }
                } catch (Throwable t) {
                    Log.e(MatchesFragment.class.getSimpleName(), "" + t.getMessage(), t);
                } finally {
                    // The copied list is emptied once the calls end, whether or not they
                    // succeeded.
                    dtos.clear();
                }
                return null;
            }

        }.executeTask();
    }

    final void markSelectedRead() {
        final List<Match> dtos = new ArrayList<>();
        for (int position : selectedPositions) {
            Match item = adapter.getItem(position);
            // Items are marked read locally first, so the list updates before archiveMatch is
            // called for each one.
            item.setRead(true);
            dtos.add(item);
        }
        adapter.notifyDataSetChanged();
        selectedPositions.clear();
        // As with deletion, the first failing archive call stops the remaining ones and is only
        // logged.
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    for (Match dto : dtos) {
                        MatchService.getInstance().archiveMatch(dto.getMatchId());
                    }
                } catch (Throwable t) {
                    Log.e(NewsfeedFragment.class.getSimpleName(), "" + t.getMessage(), t);
                } finally {
                    dtos.clear();
                }
                return null;
            }

        }.executeTask();
    }

    final void clearSelection() {
        selectedPositions.clear();
    }

}

/*
 * Shows the user's favorites as a matches list. loadItems fetches a page from FavoriteService and
 * stores the resolved region, subregion and sex preference attributes in transient profile fields,
 * which the row binder reads. Tapping a row opens the partner profile screen with the ids of every
 * loaded favorite, and the result removes anyone who was unfavorited there. In multi-choice mode
 * the checked positions go into selectedPositions; deleting removes those rows from the adapter at
 * once and then deletes them on the server in a background task.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.android.R;
import com.obsatro.android.model.Favorite;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.FavoriteService;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.ui.activities.PartnerProfileActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoritesFragment extends AbstractMatchesFragment<Favorite, List<Favorite>> {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen is tracked each time the view is created, not once for each fragment
        // instance.
        AnalyticsTracker.getInstance().trackScreen(ScreenView.FAVORITES);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Passes offset and count to the service as strings. After a non-empty page, the next offset
     * is set to the receivedAt value of the last loaded favorite, so paging goes by that value and
     * not by item index.
     */
    @Override
    protected List<Favorite> loadItems(long offset, int count) {
        List<Favorite> loaded = FavoriteService.getInstance().getFavorites(String.valueOf(offset), String.valueOf(count));
        if (loaded != null && loaded.size() > 0) {
            for (Favorite favorite : loaded) {
                // The subregion is resolved only when the profile has a subregion id; its region
                // is then looked up from the subregion's region id.
                if (favorite.getFavoriteUser() != null && favorite.getFavoriteUser().getProfile() != null && favorite.getFavoriteUser().getProfile().getSubRegion() != null) {
                    Subregion subregion = GeoRepository.getInstance().getSubregion(favorite.getFavoriteUser().getProfile().getSubRegion().longValue());
                    favorite.getFavoriteUser().getProfile().setTransientSubregion(subregion);
                    Region region = GeoRepository.getInstance().getRegion(subregion.getRegionId());
                    favorite.getFavoriteUser().getProfile().setTransientRegion(region);
                }
                if (favorite.getFavoriteUser() != null && favorite.getFavoriteUser().getProfile() != null && favorite.getFavoriteUser().getProfile().getSearchSexPreferences() != null) {
                    List<SexPreferenceAttribute> all = ProfileDataManager.getInstance().getSexPreferences();
                    if(all != null && all.size() > 0) {
                        List<SexPreferenceAttribute> selected = new ArrayList<>();
                        // Each stored preference id is matched against the full attribute list by
                        // Long equality, in the profile's order. Example: ids [5, 2] give the
                        // attributes with ids 5 and 2, in that order; an id repeated in the
                        // profile is added twice.
                        for (Integer searchPreferenceId : favorite.getFavoriteUser().getProfile().getSearchSexPreferences()) {
                            for (SexPreferenceAttribute attribute : all) {
                                if (attribute.getId().equals(Long.valueOf(searchPreferenceId))) {
                                    selected.add(attribute);
                                    break;
                                }
                            }
                        }
                        // Example: stored ids [99] with no matching attribute leave selected
                        // empty, so the profile is shown with every known preference.
                        if (selected.size() < 1) {
                            selected.addAll(all);
                        }
                        favorite.getFavoriteUser().getProfile().setTransientSearchSexPreferences(selected);
                    }
                }
            }
            setOffset(loaded.get(loaded.size() - 1).getReceivedAt().longValue());
        }
        // A null or empty page is returned unchanged and leaves the offset where it was.
        return loaded;
    }

    @Override
    protected View getItemView(final int position, final View view, final ViewGroup adapter, final Favorite item) {
        // Adapts a Favorite to the row binder. isLoggedIn is always true, so favorite rows never
        // show the "new" label.
        return getItemView(position,view,adapter,new AccountSource() {

            @Override
            public PartnerAccount getAccount() {
                return item.getFavoriteUser();
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }
        });
    }

    @Override
    protected void onItemSelected(Favorite item) {
        // The ids of all loaded favorites are passed in list order with the tapped one as
        // chosenId. Request code 101 is the one onActivityResult checks for.
        Intent intent = new Intent(activity, PartnerProfileActivity.class);
        ArrayList<String> profileIds = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (Favorite potentialMatch : items) {
                profileIds.add("" + potentialMatch.getFavoriteUser().getId());
            }
        }
        intent.putExtra("backText", getString(R.string.partner_profile_back_to_favorites));
        intent.putStringArrayListExtra("profileIds", profileIds);
        intent.putExtra("chosenId", "" + item.getFavoriteUser().getId());
        intent.putExtra("source", "favorites");
        startActivityForResult(intent, 101);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result of request 101 is handled. Ids in "favorites" just set the flag, while
        // ids in "unfavorites" also remove the entry; the adapter is rebuilt from items whenever
        // either list matched.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> favoriteIds = data.getStringArrayListExtra("favorites");
            ArrayList<String> unfavoriteIds = data.getStringArrayListExtra("unfavorites");
            boolean updated = false;
            if (items != null && items.size() > 0) {
                Set<Favorite> updatedElements = new HashSet<>();
                for (Favorite partnerAccount : items) {
                    if (favoriteIds != null && favoriteIds.contains(partnerAccount.getFavoriteUser().getId())) {
                        partnerAccount.getFavoriteUser().setFavorite(true);
                        updated = true;
                    }
                    if (unfavoriteIds != null && unfavoriteIds.contains(partnerAccount.getFavoriteUser().getId())) {
                        partnerAccount.getFavoriteUser().setFavorite(false);
                        updatedElements.add(partnerAccount);
                        updated = true;
                    }
                }
                if (updated) {
                    items.removeAll(updatedElements);
                    adapter.clear();
                    adapter.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.favorites_list_empty);
    }

    @Override
    protected AbsListView.MultiChoiceModeListener createMultiChoiceListener() {
        return new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                setItemChecked(position, checked);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Descending order lets deleteSelected remove rows from the highest position down,
                // so the lower positions still in the list keep pointing at the right items.
                // Example: checked [1, 3] removes 3 and then 1.
                Collections.sort(selectedPositions, Collections.reverseOrder());
                boolean handled = false;
                switch (item.getItemId()) {
                    case R.id.favorites_actions_delete:
                        deleteSelected();
                        mode.finish();
                        handled = true;
                        break;
                }
                return handled;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Entering the mode shows the check boxes on rows bound from now on and starts
                // with no selection.
                multiChoiceActive = true;
                clearSelection();
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.favorites_actions, menu);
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
     * remove(Integer.valueOf(position)) removes by value, not by index; the refresh redraws the
     * check boxes.
     */
    private void setItemChecked(int position, boolean checked) {
        if (checked) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(Integer.valueOf(position));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Expects selectedPositions sorted in descending order, as done before the delete action. Rows
     * leave the adapter at once and the server calls run later in the background. An exception is
     * logged and ends the loop, so any remaining favorites are not deleted on the server, while
     * every row stays removed locally.
     */
    final void deleteSelected() {
        final List<Favorite> removedItems = new ArrayList<>();
        for (Integer i : selectedPositions) {
            Favorite item = adapter.getItem(i);
            removedItems.add(item);
            adapter.remove(item);
        }
        adapter.notifyDataSetChanged();
        selectedPositions.clear();
        new ExecutorTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return deleteInBackground();
            }

            protected Void deleteInBackground(Void... params) {
                try {
                    for (Favorite removedItem : removedItems) {
                        FavoriteService.getInstance().deleteFavorite(removedItem.getFavoriteUser().getId());
                    }
                } catch (Throwable e) {
                    Log.e(FavoritesFragment.class.getSimpleName(), "" + e.getMessage(), e);
                } finally {
                    // The captured list is emptied whether the deletions succeed or not.
                    removedItems.clear();
                }
                return null;
            }
        }.executeTask(new Void[0]);
    }

    final void clearSelection() {
        selectedPositions.clear();
    }
}

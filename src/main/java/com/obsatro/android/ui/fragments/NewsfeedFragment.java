/*
 * Shows the newsfeed as a selectable list of partner entries. loadItems asks NewsfeedService to
 * generate the feed, polls for it, and fills each partner profile's transient region and
 * sex-preference fields from GeoRepository and ProfileDataManager. Selecting an entry opens the
 * partner profile with the IDs of all listed entries, so the user can page through them, and the
 * returned result updates favorite flags. A multi-choice mode collects positions in
 * selectedPositions and can mark those entries viewed through NewsfeedService on a background
 * task.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.android.R;
import com.obsatro.android.model.Newsfeed;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.model.profile.SexPreferenceAttribute;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.services.NewsfeedService;
import com.obsatro.android.services.ProfileDataManager;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.ui.activities.PartnerProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedFragment extends AbstractMatchesFragment<Newsfeed, List<Newsfeed>> {

    /**
     * startRatingDate and count are not used; the result is the whole feed from the service, which
     * may still be null or empty after the retries.
     */
    @Override
    protected List<Newsfeed> loadItems(long startRatingDate, int count) {
        NewsfeedService.getInstance().generateNewsfeed();

        List<Newsfeed> newNewsfeed = NewsfeedService.getInstance().getNewsfeed();
        int waitIndex = 0;
        // retry a few times with a growing delay until the newsfeed is available
        while ((newNewsfeed == null || newNewsfeed.size() < 1) && waitIndex < 3) {
            try {
                // The first retry sleeps 0 ms, the second 2000 ms and the third 4000 ms, so about
                // 6 seconds pass at most; an interrupt is only printed and the loop goes on.
                Thread.sleep(waitIndex * 2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            newNewsfeed = NewsfeedService.getInstance().getNewsfeed();
            waitIndex++;
        }

        if (newNewsfeed != null && newNewsfeed.size() > 0) {
            for (Newsfeed n : newNewsfeed) {
                // Region data is resolved only when the profile carries a subregion ID; the region
                // is then looked up by that subregion's region ID.
                if (n.getPartner() != null && n.getPartner().getProfile() != null
                        && n.getPartner().getProfile().getSubRegion() != null) {
                    Subregion subregion = GeoRepository.getInstance().getSubregion(n.getPartner().getProfile().getSubRegion().longValue());
                    n.getPartner().getProfile().setTransientSubregion(subregion);
                    Region region = GeoRepository.getInstance().getRegion(subregion.getRegionId());
                    n.getPartner().getProfile().setTransientRegion(region);
                }
                if (n.getPartner() != null && n.getPartner().getProfile() != null
                        && n.getPartner().getProfile().getSearchSexPreferences() != null) {
                    List<SexPreferenceAttribute> availableSexPreferences = ProfileDataManager.getInstance().getSexPreferences();
                    if (availableSexPreferences != null && availableSexPreferences.size() > 0) {
                        List<SexPreferenceAttribute> transientSexPreferences = new ArrayList<>();
                        // Each preference ID of the profile is matched by value against the full
                        // list, and IDs with no match are skipped. For IDs [1, 3] and an available
                        // list holding 1 and 2, only the entry with ID 1 is kept.
                        for (Integer sexPref : n.getPartner().getProfile().getSearchSexPreferences()) {
                            for (SexPreferenceAttribute pref : availableSexPreferences) {
                                if (pref.getId().equals(sexPref.longValue())) {
                                    transientSexPreferences.add(pref);
                                    break;
                                }
                            }
                        }
                        // When no ID matched, the profile gets every available preference instead
                        // of an empty list.
                        if (transientSexPreferences.size() < 1) {
                            transientSexPreferences.addAll(availableSexPreferences);
                        }
                        n.getPartner().getProfile().setTransientSearchSexPreferences(transientSexPreferences);
                    }
                }
            }
        }

        return newNewsfeed;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, final Newsfeed item) {
        // Reuses the base class row binding; the source supplies the entry's partner and always
        // reports logged in.
        return getItemView(position, convertView, parent, new AccountSource() {
            @Override
            public PartnerAccount getAccount() {
                return item.getPartner();
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }
        });
    }


    @Override
    protected void onItemSelected(Newsfeed newsfeed) {
        // The profile screen receives the partner IDs of all loaded entries as strings plus the
        // chosen one, and reports back under request code 103.
        Intent profileIntent = new Intent(activity, PartnerProfileActivity.class);
        profileIntent.putExtra("source", "newsfeed");
        ArrayList<String> profileIds = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (Newsfeed n : items) {
                profileIds.add(""+n.getPartner().getId());
            }
        }
        profileIntent.putExtra("backText", getString(R.string.partner_profile_back_to_newsfeeds));
        profileIntent.putStringArrayListExtra("profileIds", profileIds);
        profileIntent.putExtra("chosenId", ""+newsfeed.getPartner().getId());
        startActivityForResult(profileIntent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> favoritePartners = data.getStringArrayListExtra("favorites");
            ArrayList<String> unfavoritePartners = data.getStringArrayListExtra("unfavorites");
            if (items != null && items.size() > 0) {
                boolean itemsUpdated = false;
                for (Newsfeed item : items) {
                    if (favoritePartners != null && favoritePartners.contains(item.getPartner().getId())) {
                        item.getPartner().setFavorite(true);
                        itemsUpdated = true;
                    }
                    if (unfavoritePartners != null && unfavoritePartners.contains(item.getPartner().getId())) {
                        item.getPartner().setFavorite(false);
                        itemsUpdated = true;
                    }
                }
                if (itemsUpdated) adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.newsfeeds_list_empty);
    }

    @Override
    protected AbsListView.MultiChoiceModeListener createMultiChoiceListener() {
        // Selection mode keeps selectedPositions in step with the checked rows; entering and
        // leaving the mode both clear it, and only the mark-viewed action is handled.
        return new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                setItemChecked(position, checked);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean result = false;
                switch (item.getItemId()) {
                    case R.id.newsfeeds_actions_mark_viewed:
                        markSelectedViewed();
                        mode.finish();
                        result = true;
                        break;
                    default:
                        break;
                }
                return result;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                multiChoiceActive = true;
                clearSelection();
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.newsfeeds_actions, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                multiChoiceActive = false;
                clearSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }
        };
    }

    private void setItemChecked(int position, boolean checked) {
        if (checked) {
            selectedPositions.add(position);
        } else {
            // Integer.valueOf makes remove drop the element equal to the position, not the element
            // at that index.
            selectedPositions.remove(Integer.valueOf(position));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Entries are copied out of items by position on the main thread, because the positions are
     * cleared before the background work runs. Each copy is then logged as viewed in turn; any
     * Throwable stops the remaining calls and is logged, and the copy list is emptied either way.
     */
    final void markSelectedViewed() {
        final List<Newsfeed> copies = new ArrayList<>();
        for (Integer pos : selectedPositions) {
            copies.add(items.get(pos));
        }
        adapter.notifyDataSetChanged();
        // The selection is cleared on the main thread before the calls start.
        selectedPositions.clear();
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return markViewedInBackground(params);
            }

            protected Void markViewedInBackground(Void... params) {
                try {
                    for (Newsfeed copy : copies) {
                        NewsfeedService.getInstance().logEvent(copy.getPartner().getId(), copy.getNewsFeedEvent());
                    }
                } catch (Throwable t) {
                    Log.e(NewsfeedFragment.class.getSimpleName(), "" + t.getMessage(), t);
                } finally {
                    copies.clear();
                }
                return null;
            }
        }.executeTask();
    }

    final void clearSelection() {
        selectedPositions.clear();
    }
}

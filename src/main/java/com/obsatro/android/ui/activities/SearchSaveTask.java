/*
 * Copies the search filters held in SearchActivity onto the signed-in account's profile, saves
 * them in the background, then closes the activity with a result. saveSearch reads the own account
 * and applies each filter the activity has set. It gathers the fully defined preferred locations,
 * up to five, into a list of subregion ids, and it calls updateAccount only if something was
 * applied. onSearchSaved then clears searchTask, hides the overlay and finishes the activity with
 * one result code for success and another for failure, so the caller learns the outcome through
 * its activity result.
 */
package com.obsatro.android.ui.activities;

import android.content.Intent;
import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.services.UserAccountStore;

import java.util.ArrayList;
import java.util.List;

public class SearchSaveTask extends ExecutorTask {
    final SearchActivity activity;
    private OwnAccount account;

    public SearchSaveTask(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * Returns true only when at least one field was applied and updateAccount returned a
     * successful UpdateResult. A missing account or profile, no changes, a failed update or any
     * exception all give false.
     */
    protected Boolean saveSearch(Void... params) {
        boolean success = false;
        try {
            this.account = UserAccountStore.getInstance().getOwnAccount();
            boolean updated = false;
            boolean changed = false;
            // A null filter field means nothing was chosen and leaves the profile's stored value
            // unchanged.
            if (!(this.account == null || this.account.getProfile() == null)) {
                if (this.activity.preferredAges != null) {
                    this.account.getProfile().setSearchFamilyStatuses(this.activity.preferredAges);
                    changed = true;
                }
                if (this.activity.preferredHairLengths != null) {
                    this.account.getProfile().setSearchSexPreferences(this.activity.preferredHairLengths);
                    changed = true;
                }
                if (this.activity.preferredHairColors != null) {
                    this.account.getProfile().setSearchIntentions(this.activity.preferredHairColors);
                    changed = true;
                }
                if (this.activity.gender != null) {
                    this.account.getProfile().setSearchGender(this.activity.gender);
                    changed = true;
                }
                // Age bounds are applied only as a pair, both within 18 to 100 and with min not
                // above max. For example, min 25 and max 40 are saved, while min 17, or min 45
                // with max 40, leave both stored ages as they were.
                if (this.activity.minAge >= 18 && this.activity.minAge <= 100 && this.activity.minAge <= this.activity.maxAge && this.activity.maxAge >= 18 && this.activity.maxAge <= 100) {
                    this.account.getProfile().setSearchAgeMin(this.activity.minAge);
                    this.account.getProfile().setSearchAgeMax(this.activity.maxAge);
                    changed = true;
                }
                // Size bounds are checked only for min <= max, so equal values such as 0 and 0 are
                // saved and also mark the profile as changed.
                if (this.activity.minRange <= this.activity.maxRange) {
                    this.account.getProfile().setSearchSizeMin(this.activity.minRange);
                    this.account.getProfile().setSearchSizeMax(this.activity.maxRange);
                    changed = true;
                }
                if (this.activity.preferredFamilyStatuses != null) {
                    this.account.getProfile().setSearchHairColors(this.activity.preferredFamilyStatuses);
                    changed = true;
                }
                if (this.activity.preferredIntentions != null) {
                    this.account.getProfile().setSearchEyesColors(this.activity.preferredIntentions);
                    changed = true;
                }
                if (this.activity.preferredEyeColors != null) {
                    this.account.getProfile().setSearchShapes(this.activity.preferredEyeColors);
                    changed = true;
                }
                if (this.activity.preferredShapes != null) {
                    this.account.getProfile().setSearchSexualities(this.activity.preferredShapes);
                    changed = true;
                }
                // Stays null unless some location qualifies, so setSearchSubRegions is called only
                // with a non-empty list. With locations 1 and 3 defined, the list holds their two
                // subregion ids in slot order.
                List<Integer> arrayList = null;
                if (this.activity.preferredLocation1 != null && this.activity.preferredLocation1.isFullyDefined()) {
                    if (null == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(Integer.valueOf(this.activity.preferredLocation1.subregion.getId().intValue()));
                }
                if (this.activity.preferredLocation2 != null && this.activity.preferredLocation2.isFullyDefined()) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(Integer.valueOf(this.activity.preferredLocation2.subregion.getId().intValue()));
                }
                if (this.activity.preferredLocation3 != null && this.activity.preferredLocation3.isFullyDefined()) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(Integer.valueOf(this.activity.preferredLocation3.subregion.getId().intValue()));
                }
                if (this.activity.preferredLocation4 != null && this.activity.preferredLocation4.isFullyDefined()) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(Integer.valueOf(this.activity.preferredLocation4.subregion.getId().intValue()));
                }
                if (this.activity.preferredLocation5 != null && this.activity.preferredLocation5.isFullyDefined()) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(Integer.valueOf(this.activity.preferredLocation5.subregion.getId().intValue()));
                }
                if (arrayList != null) {
                    this.account.getProfile().setSearchSubRegions(arrayList);
                    changed = true;
                }
                // Skipping the update when nothing changed makes the result false even though no
                // save failed.
                if (changed) {
                    UpdateResult updateAccount = UserAccountStore.getInstance().updateAccount(this.account);
                    if (updateAccount != null && updateAccount.isSuccess()) {
                        updated = true;
                    }
                }
            }
            if (changed && updated) {
                success = true;
            }
            return Boolean.valueOf(success);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressOverlay.showFirst();
    }

    /**
     * Runs after doInBackground completes. finish is called for both outcomes, so the activity
     * closes even when saving failed.
     */
    protected void onSearchSaved(Boolean success) {
        this.activity.searchTask = null;
        this.activity.progressOverlay.hideFirst();
        Intent intent = new Intent();
        if (success.booleanValue()) {
            this.activity.setResult(-1, intent);
        } else {
            this.activity.setResult(0, intent);
        }
        this.activity.finish();
    }

    /**
     * Unlike onSearchSaved, cancellation leaves the activity open and sets no result.
     */
    @Override
    protected void onCancelled() {
        this.activity.searchTask = null;
        this.activity.progressOverlay.hideFirst();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveSearch();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSearchSaved((Boolean) result);
    }
}

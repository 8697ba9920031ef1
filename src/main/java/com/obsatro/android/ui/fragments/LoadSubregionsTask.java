/*
 * Loads the subregions of one region by its id from GeoRepository in the background for a
 * RegionSelectionDialog. doInBackground runs loadSubregions, and the Boolean result goes through
 * onPostExecute to onSubregionsLoaded, with the list held in the subregions field meanwhile. The
 * overlay at index 2 is shown before the run. Completion and cancellation both hide that overlay
 * and clear dialog.subregionTask, so a later region tap can start another load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.services.GeoRepository;

import java.util.List;

public class LoadSubregionsTask extends ExecutorTask {
    @Override
    protected Object doInBackground(Object[] params) {
        return loadSubregions();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSubregionsLoaded((Boolean) result);
    }

    LoadSubregionsTask(RegionSelectionDialog dialog, Region region) {
        this.dialog = dialog;
        this.region = region;
    }

    protected Boolean loadSubregions(Void... params) {
        try {
            // load all subregions from repository
            subregions = GeoRepository.getInstance().getSubregions(region.getId());
            // A null or empty list counts as failure: showSubregions is skipped and the pager
            // stays on the region page.
            return subregions != null && subregions.size() > 0;
        } catch (Exception e) {
            // log error
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        // show overlay
        dialog.progressOverlay.showAt(2);
    }

    protected void onSubregionsLoaded(Boolean success) {
        // reset task
        dialog.subregionTask = null;

        // hide overlay
        dialog.progressOverlay.hideAt(2);

        // show subregions if loaded
        if (success) {
            dialog.showSubregions(subregions);
        }
    }

    @Override
    protected void onCancelled() {
        // reset task
        dialog.subregionTask = null;

        // hide overlay
        dialog.progressOverlay.hideAt(2);
    }

    // variables to execute task
    List<Subregion> subregions;
    final RegionSelectionDialog dialog;
    Region region;
}

/*
 * Loads the regions of one country by its id from GeoRepository in the background for a
 * RegionSelectionDialog. doInBackground runs loadRegions, and its Boolean result reaches
 * onRegionsLoaded through onPostExecute; the list waits in the regions field until then. The
 * overlay at index 1 is shown before the run and hidden on completion or cancellation. Both of
 * those paths also clear dialog.regionTask, which is what lets the next country tap start a new
 * load.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Country;
import com.obsatro.android.model.Region;
import com.obsatro.android.services.GeoRepository;

import java.util.List;

public class LoadRegionsTask extends ExecutorTask {
    @Override
    protected Object doInBackground(Object[] params) {
        return loadRegions();
    }

    @Override
    protected void onPostExecute(Object result) {
        onRegionsLoaded((Boolean) result);
    }

    LoadRegionsTask(RegionSelectionDialog dialog, Country country) {
        this.dialog = dialog;
        this.country = country;
    }

    protected Boolean loadRegions(Void... params) {
        try {
            // load all regions from repository
            regions = GeoRepository.getInstance().getRegions(country.getId());
            // An empty or null result is treated like an error, so showRegions is skipped and the
            // pager stays on the country page.
            return regions != null && regions.size() > 0;
        } catch (Exception e) {
            // log error
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        // Unlike the country and subregion tasks, this one runs the superclass setup before
        // showing its overlay.
        super.onPreExecute();

        // show overlay
        dialog.progressOverlay.showAt(1);
    }

    protected void onRegionsLoaded(Boolean success) {
        // reset task
        dialog.regionTask = null;

        // hide overlay
        dialog.progressOverlay.hideAt(1);

        // show regions if loaded
        if (success) {
            dialog.showRegions(regions);
        }
    }

    @Override
    protected void onCancelled() {
        // reset task
        dialog.regionTask = null;

        // hide overlay
        dialog.progressOverlay.hideAt(1);
    }

    // variables to execute task
    List<Region> regions;
    final RegionSelectionDialog dialog;
    Country country;
}

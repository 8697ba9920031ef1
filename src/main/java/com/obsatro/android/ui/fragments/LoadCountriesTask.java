/*
 * Loads the full country list from GeoRepository in the background for a RegionSelectionDialog.
 * doInBackground calls loadCountries, and its Boolean result goes through onPostExecute to
 * onCountriesLoaded. Between those steps the list is kept in the countries field. Before the run
 * the dialog's overlay is shown with showFirst. Both completion and cancellation clear
 * dialog.countryTask and call hideFirst, which lets the dialog start a new country load later.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Country;
import com.obsatro.android.services.GeoRepository;

import java.util.List;

public class LoadCountriesTask extends ExecutorTask {
    @Override
    protected Object doInBackground(Object[] params) {
        return loadCountries();
    }

    @Override
    protected void onPostExecute(Object result) {
        onCountriesLoaded((Boolean) result);
    }

    LoadCountriesTask(RegionSelectionDialog dialog) {
        this.dialog = dialog;
    }

    protected Boolean loadCountries(Void... params) {
        try {
            // load all countries from repository
            countries = GeoRepository.getInstance().getCountries();
            // A null or empty list counts as failure, so populateCountries is not called and the
            // dialog keeps what it already shows. Exceptions also yield false, never null, so the
            // Boolean cast in onPostExecute is always safe to unbox.
            return countries != null && countries.size() > 0;
        } catch (Exception e) {
            // log error
            Log.e(getClass().getSimpleName(), "Error during execution", e);
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        // show overlay
        dialog.progressOverlay.showFirst();
    }

    protected void onCountriesLoaded(Boolean success) {
        // reset task
        dialog.countryTask = null;

        // hide overlay
        dialog.progressOverlay.hideFirst();

        // show countries if loaded
        if (success) {
            dialog.populateCountries(countries);
        }
    }

    @Override
    protected void onCancelled() {
        // reset task
        dialog.countryTask = null;

        // hide overlay
        dialog.progressOverlay.hideFirst();
    }

    // variables to execute task
    List<Country> countries;
    final RegionSelectionDialog dialog;
}

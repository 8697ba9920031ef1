/*
 * Receives the country, region and subregion the user picked.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.model.Location;

public interface OnLocationSelectedListener {
    public void onLocationSelected(Location location);
}

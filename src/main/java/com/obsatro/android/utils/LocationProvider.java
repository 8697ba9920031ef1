package com.obsatro.android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the most recent last-known location of the enabled providers, without waiting for a new
 * fix. Null when there is none or the location permission is missing.
 */
public class LocationProvider {

    private final LocationManager locationManager;

    public LocationProvider(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation() {
        Location best = null;
        if (locationManager == null) {
            return null;
        }
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
            }
        }
        return best;
    }
}

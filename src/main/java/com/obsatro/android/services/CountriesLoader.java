/*
 * Supplies the country list for a logged-in user. It tries the local country store, then the
 * unlocalized API list, and saves a non-empty API result to the store. It then registers every
 * country in GeoRepository's per-id cache.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.CountryStore;
import com.obsatro.android.model.Country;

import java.util.List;

class CountriesLoader implements Supplier {
    final GeoRepository owner;

    CountriesLoader(final GeoRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        return loadCountries();
    }

    public List<Country> loadCountries() {
        List<Country> countries = CountryStore.getInstance().getAllCountries();
        // Null and empty are treated alike, so an empty stored list still triggers the API call.
        if (countries == null || countries.size() < 1) {
            countries = GeoService.getInstance().getCountries();
            if (countries != null && countries.size() > 0) {
                CountryStore.getInstance().saveCountries(countries);
            }
        }
        // Called whatever the source, and also when the list is null.
        owner.cacheCountries(countries);

        return countries;
    }
}

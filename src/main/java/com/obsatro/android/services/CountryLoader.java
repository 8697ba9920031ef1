/*
 * Loads one country by id for GeoRepository.getCountry. The local store is tried first. On a miss
 * it fetches the whole country list from the API, picks the entry with the matching id and saves
 * the whole list to the store.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.CountryStore;
import com.obsatro.android.model.Country;

import java.util.List;

class CountryLoader implements Supplier {
    final GeoRepository owner;
    final Long countryId;
    CountryLoader(final GeoRepository owner, final Long countryId) {
        this.owner = owner;
        this.countryId = countryId;
    }

    @Override
    public Object get() {
        return loadCountry();
    }

    public Country loadCountry() {
        Country country = CountryStore.getInstance().getCountry(countryId);
        if (country == null) {
            List<Country> countries = GeoService.getInstance().getCountries();
            if (countries != null && !countries.isEmpty()) {
                country = owner.findCountry(countries, countryId);
                // The full list is stored even when no entry matches, so later store lookups of
                // other ids can hit.
                CountryStore.getInstance().saveCountries(countries);
            }
        }

        // Null when the store misses and the API list is null, empty or has no matching id.
        return country;
    }
}

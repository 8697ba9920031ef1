/*
 * Supplies the country list for users who are not logged in. It reads the local country store
 * first, falls back to the API's list localized by language and country code, and saves a
 * non-empty API result to the store. Whichever list it ends with is then put into GeoRepository's
 * per-id country cache.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.CountryStore;
import com.obsatro.android.model.Country;

import java.util.List;

class CountriesByLocaleLoader implements Supplier {
    final GeoRepository owner;
    final String language;
    final String countryCode;

    CountriesByLocaleLoader(final GeoRepository owner, final String language, final String countryCode) {
        this.owner = owner;
        this.language = language;
        this.countryCode = countryCode;
    }

    @Override
    public Object get() {
        return loadCountries();
    }

    public List<Country> loadCountries() {
        List<Country> countries = CountryStore.getInstance().getAllCountries();
        // A null or empty store result both count as a miss.
        if (countries == null || countries.size() < 1) {
            countries = GeoService.getInstance().getCountriesLocalized(language, countryCode);
            if (countries != null && countries.size() > 0) {
                CountryStore.getInstance().saveCountries(countries);
            }
        }
        // Runs on both the store path and the API path, so getCountry can hit by id afterwards;
        // cacheCountries ignores a null or empty list.
        owner.cacheCountries(countries);

        return countries;
    }
}

/*
 * Guava predicate matching a country whose id equals the given id; GeoRepository.findCountry uses
 * it with Iterables.tryFind.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.Country;

class CountryIdPredicate implements com.google.common.base.Predicate<Country> {
    final GeoRepository owner;
    final Long countryId;
    CountryIdPredicate(final GeoRepository owner, final Long countryId) {
        this.owner = owner;
        this.countryId = countryId;
    }

    @Override
    public boolean apply(Country object) {
        // Calls equals on the country's id, so a country with a null id throws here.
        return object.getId().equals(countryId);
    }
}

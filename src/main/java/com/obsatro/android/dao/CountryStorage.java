package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.Country;

/**
 * One row per country, keyed by its id, plus the country as JSON.
 */
@Table(name = "CountryStorage")
public class CountryStorage extends PersistentModel {

    private @Column(name = "countryId") Long countryId;

    private @Column(name = "country") Country country;

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}

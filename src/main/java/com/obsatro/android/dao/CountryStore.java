/*
 * Caches the country list in the local database and hands it out only while it is fresh.
 * saveCountries replaces the whole table in one transaction and stamps each row with the save
 * time. Reads compare that stamp with each row's retention timeout and return null for stale data,
 * the same result as for no data.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.obsatro.android.model.Country;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CountryStore {

    private static CountryStore instance = new CountryStore();

    // Double-checked singleton.
    public static CountryStore getInstance() {
        CountryStore result = instance;
        if (result == null) {
            synchronized (CountryStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new CountryStore();
                }
            }
        }
        return result;
    }

    public List<Country> getAllCountries() {
        // Null, not an empty list, is returned both for an empty table and for stale rows.
        List<Country> countries = null;
        List<CountryStorage> cs = new Select().from(CountryStorage.class).execute();
        if (cs != null && cs.size() > 0) {
            countries = new ArrayList<Country>();
            for (CountryStorage countryStorage : cs) {
                // A row is stale when its update date falls before now minus its retention
                // timeout; with the default of one day, a row saved 25 hours ago is stale and one
                // saved 23 hours ago is not.
                Date olderThan = new Date(System.currentTimeMillis() - countryStorage.getRetentionTimeout());
                // if one country is too old then all countries are too old
                if (countryStorage.getLocalDbUpdateDate().before(olderThan)) {
                    // One stale row discards the countries already gathered, so callers get either
                    // the full fresh list or nothing.
                    countries.clear();
                    countries = null;
                    break;
                }
                countries.add(countryStorage.getCountry());
            }
        }
        return countries;
    }

    public Country getCountry(Long countryId) {
        Country country = null;
        CountryStorage countryStorage = new Select().from(CountryStorage.class).where("countryId = ?", countryId).executeSingle();
        if (countryStorage != null) {
            Date olderThan = new Date(System.currentTimeMillis() - countryStorage.getRetentionTimeout());
            // A missing row and a stale row both give null.
            if (!countryStorage.getLocalDbUpdateDate().before(olderThan)) {
                country = countryStorage.getCountry();
            }
        }
        return country;
    }

    public void clearAll() {
        new Delete().from(CountryStorage.class).execute();
    }

    public void saveCountries(List<Country> countries) {
        if (countries != null && countries.size() > 0) {
            final List<CountryStorage> countryStorages = new ArrayList<CountryStorage>();
            for (Country country : countries) {
                CountryStorage countryStorage = new CountryStorage();
                countryStorage.setCountryId(country.getId());
                countryStorage.setCountry(country);
                countryStorages.add(countryStorage);
            }

            TransactionTask transactionTask = new TransactionTask() {
                @Override
                public void run() {
                    // Clearing inside the same transaction means that a failure part-way rolls
                    // back to the old rows instead of leaving the table empty.
                    clearAll();
                    for (CountryStorage countryStorage : countryStorages) {
                        // Stamped just before each save, so the freshness checks measure age from
                        // this write rather than from when the object was built.
                        countryStorage.setLocalDbUpdateDate(new Date());
                        countryStorage.save();
                    }
                }
            };
            PersistentModel.exec(transactionTask);
        }
    }
}

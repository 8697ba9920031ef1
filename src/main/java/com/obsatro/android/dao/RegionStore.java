/*
 * Caches regions per country in the local database. saveRegions replaces one country's regions in
 * a transaction and stamps each row with the save time. getRegions returns a country's list only
 * while every row is within its retention timeout, and null when there are no rows or any row is
 * stale. getRegion looks up one region by id without an age check.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.obsatro.android.model.Region;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegionStore {

    private static RegionStore instance = new RegionStore();

    // Double-checked singleton.
    public static RegionStore getInstance() {
        RegionStore result = instance;
        if (result == null) {
            synchronized (RegionStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new RegionStore();
                }
            }
        }
        return result;
    }

    public List<Region> getRegions(Long countryId) {
        // Null stands both for no cached regions and for stale data.
        List<Region> regions = null;
        List<RegionStorage> rs = new Select().from(RegionStorage.class).where("countryId = ?", countryId).execute();
        if (rs != null && rs.size() > 0) {
            regions = new ArrayList<Region>();
            for (RegionStorage regionStorage : rs) {
                Date olderThan = new Date(System.currentTimeMillis() - regionStorage.getRetentionTimeout());
                // if one region is too old then all regions are too old
                if (regionStorage.getLocalDbUpdateDate().before(olderThan)) {
                    regions.clear();
                    regions = null;
                    break;
                }
                regions.add(regionStorage.getRegion());
            }
        }
        return regions;
    }

    public Region getRegion(Long regionId) {
        Region region = null;
        RegionStorage regionStorage = new Select().from(RegionStorage.class).where("regionId = ?", regionId).executeSingle();
        if (regionStorage != null) {
            // Returned however old the row is.
            region = regionStorage.getRegion();
        }
        return region;
    }

    public void deleteByCountry(Long countryId) {
        new Delete().from(RegionStorage.class).where("countryId = ?", countryId).execute();
    }

    public void saveRegions(final Long countryId, List<Region> regions) {
        // A null country id or an empty list writes nothing and keeps the old rows.
        if (countryId != null && regions != null && regions.size() > 0) {
            final List<RegionStorage> regionStorages = new ArrayList<RegionStorage>();
            for (Region region : regions) {
                RegionStorage regionStorage = new RegionStorage();
                regionStorage.setCountryId(countryId);
                regionStorage.setRegionId(region.getId());
                regionStorage.setRegion(region);
                regionStorages.add(regionStorage);
            }

            TransactionTask transactionTask = new TransactionTask() {
                @Override
                public void run() {
                    // Deleting inside the transaction lets a failed save roll back to this
                    // country's previous regions; other countries' rows are not touched.
                    deleteByCountry(countryId);
                    for (RegionStorage regionStorage : regionStorages) {
                        // Stamped just before saving, so the age check in getRegions counts from
                        // this write.
                        regionStorage.setLocalDbUpdateDate(new Date());
                        regionStorage.save();
                    }
                }
            };
            PersistentModel.exec(transactionTask);
        }
    }
}

/*
 * Supplies the regions of one country for a user who is not logged in. It reads the region store,
 * falls back to the API's list localized by language and country code, and stores a non-empty API
 * result. The result then fills GeoRepository's per-id region cache.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.RegionStore;
import com.obsatro.android.model.Region;

import java.util.List;

class RegionsByLocaleLoader implements Supplier {
    final GeoRepository owner;
    final Long countryId;
    final String language;
    final String countryCode;

    RegionsByLocaleLoader(final GeoRepository owner, final Long countryId, final String language, final String countryCode) {
        this.owner = owner;
        this.countryId = countryId;
        this.language = language;
        this.countryCode = countryCode;
    }

    @Override
    public Object get() {
        return loadRegions();
    }

    public List<Region> loadRegions() {
        // The store is keyed by country id only, so a stored list is returned whatever language
        // and country code this loader holds.
        List<Region> regions = RegionStore.getInstance().getRegions(countryId);
        if (regions == null || regions.size() < 1) {
            regions = GeoService.getInstance().getRegionsLocalized(countryId, language, countryCode);
            if (regions != null && regions.size() > 0) {
                // Saved under the country id alone, the same key the logged-in loader uses.
                RegionStore.getInstance().saveRegions(countryId, regions);
            }
        }
        // Called for null and empty lists too; cacheRegions ignores them.
        owner.cacheRegions(regions);

        return regions;
    }
}

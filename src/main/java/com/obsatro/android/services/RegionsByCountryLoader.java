/*
 * Supplies the regions of one country for a logged-in user. It reads the region store first, then
 * the API, and stores a non-empty API result under the country id. The result then fills
 * GeoRepository's per-id region cache.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.RegionStore;
import com.obsatro.android.model.Region;

import java.util.List;

class RegionsByCountryLoader implements Supplier {
    final GeoRepository owner;
    final Long countryId;
    RegionsByCountryLoader(final GeoRepository owner, final Long countryId) {
        this.owner = owner;
        this.countryId = countryId;
    }

    @Override
    public Object get() {
        return loadRegions();
    }

    public List<Region> loadRegions() {
        List<Region> regions = RegionStore.getInstance().getRegions(countryId);
        // Null and empty store results both lead to the API call.
        if (regions == null || regions.size() < 1) {
            regions = GeoService.getInstance().getRegions(countryId);
            if (regions != null && regions.size() > 0) {
                RegionStore.getInstance().saveRegions(countryId, regions);
            }
        }
        // Runs whichever source answered, so getRegion can hit the cache without loading.
        owner.cacheRegions(regions);

        return regions;
    }
}

/*
 * Supplies the subregions of one region for a logged-in user. It reads the subregion store by
 * region id, then the API, and stores a non-empty API result. The result then fills
 * GeoRepository's per-id subregion cache.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.SubregionCache;
import com.obsatro.android.model.Subregion;

import java.util.List;

class SubregionsByCountryLoader implements Supplier {
    final GeoRepository owner;
    final Long regionId;
    SubregionsByCountryLoader(final GeoRepository owner, final Long regionId) {
        this.owner = owner;
        this.regionId = regionId;
    }

    @Override
    public Object get() {
        return loadSubregions();
    }

    public List<Subregion> loadSubregions() {
        List<Subregion> subregions = SubregionCache.getInstance().getSubregionsByRegionId(regionId);
        // Null and empty store results both lead to the API call.
        if (subregions == null || subregions.size() < 1) {
            subregions = GeoService.getInstance().getSubregions(regionId);
            if (subregions != null && subregions.size() > 0) {
                SubregionCache.getInstance().saveSubregions(regionId, subregions);
            }
        }
        // Runs whichever source answered, so getSubregion can hit the cache afterwards.
        owner.cacheSubregions(subregions);

        return subregions;
    }
}

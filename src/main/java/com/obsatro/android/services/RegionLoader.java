/*
 * Loads one region by id for GeoRepository.getRegion. The region store is tried first. On a miss
 * the region is fetched from the API, and then every region of its country is fetched and stored.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.RegionStore;
import com.obsatro.android.model.Region;

import java.util.List;

class RegionLoader implements Supplier {
    final GeoRepository owner;
    final Long regionId;
    RegionLoader(final GeoRepository owner, final Long regionId) {
        this.owner = owner;
        this.regionId = regionId;
    }

    @Override
    public Object get() {
        return loadRegion();
    }

    public Region loadRegion() {
        Region region = RegionStore.getInstance().getRegion(regionId);
        if (region == null) {
            region = GeoService.getInstance().getRegion(regionId);
            if (region != null) {
                // Uses the fetched region's country id, so the store gets the whole sibling list;
                // the returned object is still the one from getRegion.
                List<Region> regions = GeoService.getInstance().getRegions(region.getCountryId());
                if (regions != null && !regions.isEmpty()) {
                    // Only a non-empty list is stored.
                    RegionStore.getInstance().saveRegions(region.getCountryId(), regions);
                }
            }
        }

        // Null when neither the store nor the API has the region. Unlike the list loaders, this
        // one does not fill the per-id cache.
        return region;
    }
}

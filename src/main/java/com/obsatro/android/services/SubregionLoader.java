/*
 * Loads one subregion by id for GeoRepository.getSubregion. It reads the subregion store first. On
 * a miss it fetches the subregion from the API, then fetches and stores all subregions of the same
 * region.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.SubregionCache;
import com.obsatro.android.model.Subregion;

import java.util.List;

class SubregionLoader implements Supplier {
    final GeoRepository owner;
    final Long subregionId;
    SubregionLoader(final GeoRepository owner, final Long subregionId) {
        this.owner = owner;
        this.subregionId = subregionId;
    }

    @Override
    public Object get() {
        return loadSubregion();
    }

    public Subregion loadSubregion() {
        Subregion subregion = SubregionCache.getInstance().getSubregion(subregionId);
        if (subregion == null) {
            // A store miss leads to two API calls when this one returns a subregion.
            subregion = GeoService.getInstance().getSubregion(subregionId);
            if (subregion != null) {
                // Keyed by the fetched subregion's region id, so the whole sibling list is stored;
                // the returned object is still the single fetched one.
                List<Subregion> subregions = GeoService.getInstance().getSubregions(subregion.getRegionId());
                if (subregions != null && !subregions.isEmpty()) {
                    SubregionCache.getInstance().saveSubregions(subregion.getRegionId(), subregions);
                }
            }
        }

        // Null when neither the store nor the API has it; this loader does not fill the per-id
        // cache.
        return subregion;
    }
}

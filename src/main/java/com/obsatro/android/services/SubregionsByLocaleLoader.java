/*
 * Supplies the subregions of one region for a user who is not logged in. It reads the subregion
 * store by region id and falls back to the API's list localized by language and country code. A
 * non-empty API result is stored, then registered in GeoRepository's per-id subregion cache.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.GeoService;
import com.obsatro.android.dao.SubregionCache;
import com.obsatro.android.model.Subregion;

import java.util.List;

class SubregionsByLocaleLoader implements Supplier {
    final Long regionId;
    final String language;
    final String countryCode;
    final GeoRepository owner;

    SubregionsByLocaleLoader(final Long regionId, final String language, final String countryCode, final GeoRepository owner) {
        this.regionId = regionId;
        this.language = language;
        this.countryCode = countryCode;
        this.owner = owner;
    }

    @Override
    public Object get() {
        return loadSubregions();
    }

    public List<Subregion> loadSubregions() {
        // The store lookup uses only the region id, so a stored list is returned whatever language
        // and country code this loader holds.
        List<Subregion> subregions = SubregionCache.getInstance().getSubregionsByRegionId(regionId);
        if (subregions == null || subregions.size() < 1) {
            subregions = GeoService.getInstance().getSubregionsLocalized(regionId, language, countryCode);
            if (subregions != null && subregions.size() > 0) {
                // Saved under the region id alone, the same key the logged-in loader uses.
                SubregionCache.getInstance().saveSubregions(regionId, subregions);
            }
        }
        // Called for null and empty lists too; cacheSubregions ignores them.
        owner.cacheSubregions(subregions);

        return subregions;
    }
}

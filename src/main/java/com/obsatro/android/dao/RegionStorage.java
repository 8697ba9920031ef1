package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.Region;

/**
 * One row per region, keyed by country and region ids, plus the region as JSON.
 */
@Table(name = "RegionStorage")
public class RegionStorage extends PersistentModel {

    private @Column(name = "countryId") Long countryId;

    private @Column(name = "regionId") Long regionId;

    private @Column(name = "region") Region region;

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}

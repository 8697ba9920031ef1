/*
 * Table row that caches one subregion as JSON, with its country, region and subregion ids stored
 * beside it as plain columns that queries can filter on without parsing the JSON.
 */
package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.Subregion;

@Table(name = "SubregionStorage")
public class SubregionStorage extends PersistentModel {

    private @Column(name = "countryId") Long countryId;

    private @Column(name = "regionId") Long regionId;

    private @Column(name = "subregionId") Long subregionId;

    /**
     * Converted to and from JSON by SubregionSerializer.
     */
    private @Column(name = "subregion") Subregion subregion;

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getSubregionId() {
        return subregionId;
    }

    public void setSubregionId(Long subregionId) {
        this.subregionId = subregionId;
    }

    public Subregion getSubregion() {
        return subregion;
    }

    public void setSubregion(Subregion subregion) {
        this.subregion = subregion;
    }
}

/*
 * Holds a country, region and subregion, and renders them as one comma-separated label once all
 * three are set.
 */
package com.obsatro.android.model;

import com.google.api.client.repackaged.com.google.common.base.Strings;

public class Location {
    public Country country;
    public Region region;
    public Subregion subregion;

    public Location() { }

    public Location(final Country country, final Region region, final Subregion subregion) {
        this.country = country;
        this.region = region;
        this.subregion = subregion;
    }

    public boolean isFullyDefined(){
        return country!=null && region!=null && subregion != null;
    }

    /**
     * Returns null unless all three parts are set. A subregion flagged as covering the whole
     * region gives "region, country"; otherwise the result is "subregion, region, country", or
     * "subregion, country" when the region text is null or empty.
     */
    public String toFullString() {
        if(!isFullyDefined()) return null;
        String result = "";
        // The null check comes first because getAllSubregion returns a Boolean that may be unset;
        // null is handled as false.
        if(subregion.getAllSubregion()!=null && subregion.getAllSubregion()){
            result = region.getText()+", "+country.getText();
        } else
        if( !Strings.isNullOrEmpty(region.getText()) ) {
            result = subregion.getText()+", "+region.getText()+", "+country.getText();
        } else {
            result = subregion.getText()+", "+country.getText();
        }
        return result;
    }

}

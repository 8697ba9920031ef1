package com.obsatro.android.model;

/**
 * A subregion of a region. allSubregion marks the entry that stands for the whole region.
 */
public class Subregion {

    private Long id;

    private String text;

    private Long regionId;

    private Long countryId;

    private Boolean allSubregion;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getRegionId() {
        return regionId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public Boolean getAllSubregion() {
        return allSubregion;
    }
}

package com.obsatro.android.model;

import java.util.List;

/**
 * Data holder for a region whose identity is its id alone; see equals.
 */
public class Region {

    private Long id;

    private String text;

    private Long countryId;

    private Boolean subregionsDisabled;

    private Long allSubregionId;

    private List<Long> subregionIds;

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the countryId
     */
    public Long getCountryId() {
        return countryId;
    }

    /**
     * @param countryId the countryId to set
     */
    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    /**
     * @return the subregionsDisabled
     */
    public Boolean getSubregionsDisabled() {
        return subregionsDisabled;
    }

    /**
     * @param subregionsDisabled the subregionsDisabled to set
     */
    public void setSubregionsDisabled(Boolean subregionsDisabled) {
        this.subregionsDisabled = subregionsDisabled;
    }

    /**
     * @return the allSubregionId
     */
    public Long getAllSubregionId() {
        return allSubregionId;
    }

    /**
     * @param allSubregionId the allSubregionId to set
     */
    public void setAllSubregionId(Long allSubregionId) {
        this.allSubregionId = allSubregionId;
    }

    /**
     * @return the subregionIds
     */
    public List<Long> getSubregionIds() {
        return subregionIds;
    }

    /**
     * @param subregionIds the subregionIds to set
     */
    public void setSubregionIds(List<Long> subregionIds) {
        this.subregionIds = subregionIds;
    }


    /**
     * Equality depends only on id. Text, country and subregion fields are ignored, and two regions
     * with null ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Region region = (Region) o;

        if (id != null ? !id.equals(region.id) : region.id != null) return false;

        return true;
    }

    /**
     * Hashes on id alone to match equals, with 0 for a null id. Changing id while the region is
     * held in a hash set or used as a map key leaves it unfindable.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }



}

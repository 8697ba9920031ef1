package com.obsatro.android.model;

import java.util.List;

/**
 * A country of the geo tables. countryCode is the two-letter ISO code; topCountries lists the ids
 * shown first when this is the user's own country.
 */
public class Country {

    private Long id;

    private String text;

    private String countryCode;

    private List<Long> topCountries;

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

    public String getCountryCode() {
        return countryCode;
    }

    public List<Long> getTopCountries() {
        return topCountries;
    }
}

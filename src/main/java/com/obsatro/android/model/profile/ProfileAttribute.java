package com.obsatro.android.model.profile;

import java.util.List;

/**
 * A profile field: its title and the options to choose from.
 */
public class ProfileAttribute<T> {

    private String attributeName;

    private List<T> options;

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public List<T> getOptions() {
        return options;
    }

    public void setOptions(List<T> options) {
        this.options = options;
    }
}

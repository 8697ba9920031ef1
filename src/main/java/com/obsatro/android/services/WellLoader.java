/*
 * Value store for well options, registered under "well"; its getters return the well attribute's
 * options from the manager's shared default selection, or null if that attribute is missing.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.WellAttribute;

import java.util.List;

class WellLoader extends BaseValueStore<List<WellAttribute>> {
        final ProfileDataManager manager;
        WellLoader(ProfileDataManager manager) {this.manager = manager;
        }

    @Override
    public List<WellAttribute> load(String lang, String locale) {
        return getWellsFor(lang, locale);
    }

    @Override
    public List<WellAttribute> getCurrent() {
        return getWells();
    }

    public List<WellAttribute> getWells() {
        return manager.optionsOf(manager.selection.getWell());
    }

    /**
     * The arguments do not affect the list.
     */
    public List<WellAttribute> getWellsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getWell());
    }
};

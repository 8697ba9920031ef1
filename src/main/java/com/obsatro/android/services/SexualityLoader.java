/*
 * Value store for sexuality options, registered under "sexuality"; load and getCurrent both return
 * the sexuality options of the manager's shared default selection, or null when that attribute is
 * missing.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.SexualityAttribute;

import java.util.List;

class SexualityLoader extends BaseValueStore<List<SexualityAttribute>> {
        final ProfileDataManager manager;
        SexualityLoader(ProfileDataManager manager) {this.manager = manager;
        }

    @Override
    public List<SexualityAttribute> load(String lang, String locale) {
        return getSexualitiesFor(lang, locale);
    }

    @Override
    public List<SexualityAttribute> getCurrent() {
        return getSexualities();
    }

    public List<SexualityAttribute> getSexualities() {
        return manager.optionsOf(manager.selection.getSexuality());
    }

    /**
     * The lang and locale arguments are not consulted.
     */
    public List<SexualityAttribute> getSexualitiesFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getSexuality());
    }
};

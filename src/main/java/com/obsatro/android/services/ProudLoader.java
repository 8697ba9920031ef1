/*
 * Value store for proud options, registered under "proud"; its getters return the proud
 * attribute's options from the manager's shared default selection, or null if that attribute is
 * missing.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.ProudAttribute;

import java.util.List;

class ProudLoader extends BaseValueStore<List<ProudAttribute>> {
        final ProfileDataManager manager;
        ProudLoader(ProfileDataManager manager) {this.manager = manager;
        }

    @Override
    public List<ProudAttribute> load(String lang, String locale) {
        return getProudsFor(lang, locale);
    }

    @Override
    public List<ProudAttribute> getCurrent() {
        return getProuds();
    }

    public List<ProudAttribute> getProuds() {
        return manager.optionsOf(manager.selection.getProud());
    }

    /**
     * lang and locale do not affect the result.
     */
    public List<ProudAttribute> getProudsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getProud());
    }
};

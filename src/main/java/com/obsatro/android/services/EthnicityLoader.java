/*
 * Value store for ethnicity options, registered under "ethnicity"; it returns the options of the
 * manager's shared default selection, or null when the ethnicity attribute was not created.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.EthnicityAttribute;

import java.util.List;

class EthnicityLoader extends BaseValueStore<List<EthnicityAttribute>> {
        final ProfileDataManager manager;
        EthnicityLoader(ProfileDataManager manager) {this.manager = manager;
        }
    @Override
    public List<EthnicityAttribute> load(String lang, String locale) {
        return getEthnicitiesFor(lang, locale);
    }

    @Override
    public List<EthnicityAttribute> getCurrent() {
        return getEthnicities();
    }

    public List<EthnicityAttribute> getEthnicities() {
        return manager.optionsOf(manager.selection.getEthnicity());
    }

    /**
     * The arguments are accepted for the load path, but the list returned is the same as
     * getEthnicities.
     */
    public List<EthnicityAttribute> getEthnicitiesFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getEthnicity());
    }
};

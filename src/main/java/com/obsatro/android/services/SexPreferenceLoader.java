/*
 * Supplies sex preference options, registered under "sexpreference";
 * ProfileDataManager.getSexPreferences goes through this store, which reads the list from the
 * shared default selection through optionsOf.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.SexPreferenceAttribute;

import java.util.List;

class SexPreferenceLoader extends BaseValueStore<List<SexPreferenceAttribute>> {
        final ProfileDataManager manager;
        SexPreferenceLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<SexPreferenceAttribute> load(String lang, String locale) {
            return getSexPreferenceOptionsFor(lang, locale);
        }

    @Override
    public List<SexPreferenceAttribute> getCurrent() {
        return getSexPreferenceOptions();
    }

    public List<SexPreferenceAttribute> getSexPreferenceOptions() {
        return manager.optionsOf(manager.selection.getSexPreference());
    }

    /**
     * Reached on the logged-out path when both language and country codes are non-null, but the
     * returned list is the same as getSexPreferenceOptions.
     */
    public List<SexPreferenceAttribute> getSexPreferenceOptionsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getSexPreference());
    }
};

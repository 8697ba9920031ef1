/*
 * Value store for the body art options; both getCurrent and load return the option list of the
 * manager's shared default selection, or null when that attribute is missing.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.BodyArtAttribute;

import java.util.List;

class BodyArtLoader extends BaseValueStore<List<BodyArtAttribute>> {
        final ProfileDataManager manager;
        BodyArtLoader(ProfileDataManager manager) {this.manager = manager;
        }

    @Override
    public List<BodyArtAttribute> load(String lang, String locale) {
        return getBodyArtsFor(lang, locale);
    }

    @Override
    public List<BodyArtAttribute> getCurrent() {
        return getBodyArts();
    }

    public List<BodyArtAttribute> getBodyArts() {
        return manager.optionsOf(manager.selection.getBodyArt());
    }

    /**
     * The lang and locale arguments do not change what is returned.
     */
    public List<BodyArtAttribute> getBodyArtsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getBodyArt());
    }
};

/*
 * Serves the education option list, registered under "education" in the manager; every getter
 * reads the education attribute of the shared default selection through optionsOf.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.EducationAttribute;

import java.util.List;

class EducationLoader extends BaseValueStore<List<EducationAttribute>> {
        final ProfileDataManager manager;
        EducationLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<EducationAttribute> load(String lang, String locale) {
            return getEducationsFor(lang, locale);
        }

    @Override
    public List<EducationAttribute> getCurrent() {
        return getEducations();
    }

    public List<EducationAttribute> getEducations() {
            return manager.optionsOf(manager.selection.getEducation());
        }

        /**
         * lang and locale do not affect the result, so load and getCurrent yield the same list
         * that getEducations returns.
         */
        public List<EducationAttribute> getEducationsFor(String lang, String locale) {
            return manager.optionsOf(manager.selection.getEducation());
        }
};

/*
 * Supplies the gender option list, registered under "gender" and read from the shared default
 * selection that ProfileDataManager fills in its constructor; optionsOf gives null when the gender
 * attribute is absent.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.GenderAttribute;

import java.util.List;

class GenderLoader extends BaseValueStore<List<GenderAttribute>> {
        final ProfileDataManager manager;
        GenderLoader(ProfileDataManager manager) {
            this.manager = manager;
        }
        @Override
        public List<GenderAttribute> load(String lang, String locale) {
            return getGendersFor(lang, locale);
        }

    public List<GenderAttribute> getCurrent() {
        return getGenders();
    }

        public List<GenderAttribute> getGenders() {
            return manager.optionsOf(manager.selection.getGender());
        }

        /**
         * Returns the same list as getGenders for any lang and locale, null values included.
         */
        public List<GenderAttribute> getGendersFor(String lang, String locale) {
            return manager.optionsOf(manager.selection.getGender());
        }
};

/*
 * Supplies profession options under "profession", read from the profession attribute of the
 * manager's shared default selection through optionsOf.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.ProfessionAttribute;

import java.util.List;

class ProfessionLoader extends BaseValueStore<List<ProfessionAttribute>> {
        final ProfileDataManager manager;
        ProfessionLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<ProfessionAttribute> load(String lang, String locale) {
            return getProfessionsFor(lang, locale);
        }

    @Override
    public List<ProfessionAttribute> getCurrent() {
        return getProfessions();
    }

    public List<ProfessionAttribute> getProfessions() {
        return manager.optionsOf(manager.selection.getProfession());
    }

    /**
     * Any lang and locale give the same list as getProfessions, or null if the profession
     * attribute is missing.
     */
    public List<ProfessionAttribute> getProfessionsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getProfession());
    }
};

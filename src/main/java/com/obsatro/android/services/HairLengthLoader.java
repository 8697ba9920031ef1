/*
 * Supplies hair length options under "hairlength", taken from the manager's shared default
 * selection through optionsOf, which returns null if the hair length attribute is absent.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.HairLengthAttribute;

import java.util.List;

class HairLengthLoader extends BaseValueStore<List<HairLengthAttribute>> {
        final ProfileDataManager manager;
        HairLengthLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<HairLengthAttribute> load(String lang, String locale) {
            return getHairLengthsFor(lang, locale);
        }

    @Override
    public List<HairLengthAttribute> getCurrent() {
        return getHairLengths();
    }

    public List<HairLengthAttribute> getHairLengths() {
        return manager.optionsOf(manager.selection.getHairLength());
    }

    /**
     * Gives the same list as getHairLengths; the arguments do not change it.
     */
    public List<HairLengthAttribute> getHairLengthsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getHairLength());
    }
};

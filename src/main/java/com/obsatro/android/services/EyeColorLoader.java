/*
 * Supplies the eye color option list under the manager's "eyecolor" key, always taken from the eye
 * color attribute of the shared default selection through optionsOf.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.EyeColorAttribute;

import java.util.List;

class EyeColorLoader extends BaseValueStore<List<EyeColorAttribute>> {
        final ProfileDataManager manager;
        EyeColorLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<EyeColorAttribute> load(String lang, String locale) {
            return getEyeColorsFor(lang, locale);
        }

    @Override
    public List<EyeColorAttribute> getCurrent() {
        return getEyeColors();
    }

    public List<EyeColorAttribute> getEyeColors() {
            return manager.optionsOf(manager.selection.getEyeColor());
        }

        /**
         * Same result as getEyeColors; lang and locale play no part in choosing the list.
         */
        public List<EyeColorAttribute> getEyeColorsFor(String lang, String locale) {
            return manager.optionsOf(manager.selection.getEyeColor());
        }
};

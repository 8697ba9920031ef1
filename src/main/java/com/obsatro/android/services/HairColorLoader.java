/*
 * Value store for hair color options under the manager's "haircolor" key; both paths return the
 * hair color options of the shared default selection, or null when that attribute was not built.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.HairColorAttribute;

import java.util.List;

class HairColorLoader extends BaseValueStore<List<HairColorAttribute>> {
        final ProfileDataManager manager;
        HairColorLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<HairColorAttribute> load(String lang, String locale) {
            return getHairColorsFor(lang, locale);
        }

        public List<HairColorAttribute> getCurrent() {
            return getHairColors();
        }

        public List<HairColorAttribute> getHairColors() {
            return manager.optionsOf(manager.selection.getHairColor());
        }

        /**
         * lang and locale are not read here, so the result matches getHairColors.
         */
        public List<HairColorAttribute> getHairColorsFor(String lang, String locale) {
            return manager.optionsOf(manager.selection.getHairColor());
        }
};

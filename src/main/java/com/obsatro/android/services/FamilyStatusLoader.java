/*
 * Value store for family status options, registered under "familystatus"; load and getCurrent both
 * end in optionsOf on the shared default selection, which returns null if the family status
 * attribute is missing.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.FamilyStatusAttribute;

import java.util.List;

class FamilyStatusLoader extends BaseValueStore<List<FamilyStatusAttribute>> {
        final ProfileDataManager manager;
        FamilyStatusLoader(ProfileDataManager manager) {
            this.manager = manager;
        }
        @Override
        public List<FamilyStatusAttribute> load(String lang, String locale) {
            return getFamilyStatusesFor(lang, locale);
        }

        @Override
        public List<FamilyStatusAttribute> getCurrent() {
            return getFamilyStatuses();
        }

        public List<FamilyStatusAttribute> getFamilyStatuses() {
            return manager.optionsOf(manager.selection.getFamilyStatus());
        }

        /**
         * The lang and locale parameters do not select a different list; any pair returns what
         * getFamilyStatuses does.
         */
        public List<FamilyStatusAttribute> getFamilyStatusesFor(String lang, String locale) {
            return manager.optionsOf(manager.selection.getFamilyStatus());
        }
};

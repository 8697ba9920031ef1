/*
 * Supplies smoking habit options under the "smoking" key, read from the smoking habit attribute of
 * the shared default selection through optionsOf, which returns null if that attribute is missing.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.SmokingHabitAttribute;

import java.util.List;

class SmokingHabitLoader extends BaseValueStore<List<SmokingHabitAttribute>> {
        final ProfileDataManager manager;
        SmokingHabitLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<SmokingHabitAttribute> load(String lang, String locale) {
            return getSmokingHabitsFor(lang, locale);
        }

    @Override
    public List<SmokingHabitAttribute> getCurrent() {
        return getSmokingHabits();
    }

    public List<SmokingHabitAttribute> getSmokingHabits() {
        return manager.optionsOf(manager.selection.getSmokingHabit());
        }

        /**
         * Same list as getSmokingHabits for any arguments; lang and locale are not read.
         */
        public List<SmokingHabitAttribute> getSmokingHabitsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getSmokingHabit());
        }
};

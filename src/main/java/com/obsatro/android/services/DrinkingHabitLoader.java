/*
 * Supplies the drinking habit option list to ProfileDataManager, which registers it under the
 * "drinking" key; it reads the list from the shared default selection built when the manager
 * starts.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.profile.DrinkingHabitAttribute;

import java.util.List;

class DrinkingHabitLoader extends BaseValueStore<List<DrinkingHabitAttribute>> {
        final ProfileDataManager manager;
        DrinkingHabitLoader(ProfileDataManager manager) {this.manager = manager;
        }
        @Override
        public List<DrinkingHabitAttribute> load(String lang, String locale) {
            return getDrinkingHabitsFor(lang, locale);
        }

        public List<DrinkingHabitAttribute> getCurrent() {
            return getDrinkingHabits();
        }

        public List<DrinkingHabitAttribute> getDrinkingHabits() {
        return manager.optionsOf(manager.selection.getDrinkingHabit());
        }

        /**
         * Returns the same list as getDrinkingHabits whatever lang and locale are; optionsOf
         * yields null if the attribute was never set.
         */
        public List<DrinkingHabitAttribute> getDrinkingHabitsFor(String lang, String locale) {
        return manager.optionsOf(manager.selection.getDrinkingHabit());
        }
};

/*
 * Maps drinking habit keys 0 to 3 to localized labels, each key k read from
 * profile_data_drinking_habits_k when the object is built, so the labels follow the context's
 * resources at that moment.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class DrinkingHabitOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    DrinkingHabitOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(0, context.getString(R.string.profile_data_drinking_habits_0));
        put(1, context.getString(R.string.profile_data_drinking_habits_1));
        put(2, context.getString(R.string.profile_data_drinking_habits_2));
        put(3, context.getString(R.string.profile_data_drinking_habits_3));
    }
}

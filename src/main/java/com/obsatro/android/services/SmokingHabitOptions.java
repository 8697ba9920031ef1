/*
 * Maps smoking habit keys 0 to 3 to localized labels from profile_data_smoking_habits_k, four
 * options starting at key 0, which initSelection turns into the smoking habit attribute.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class SmokingHabitOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    SmokingHabitOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(0, context.getString(R.string.profile_data_smoking_habits_0));
        put(1, context.getString(R.string.profile_data_smoking_habits_1));
        put(2, context.getString(R.string.profile_data_smoking_habits_2));
        put(3, context.getString(R.string.profile_data_smoking_habits_3));
    }
};

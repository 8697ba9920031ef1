/*
 * Maps education keys 0 to 6 to localized labels from the profile_data_education_k resources,
 * giving seven options; initSelection wraps it into the education attribute, where options appear
 * in ascending key order.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class EducationOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    EducationOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // Key 0 is put first and becomes the first option.
        put(0, context.getString(R.string.profile_data_education_0));
        put(1, context.getString(R.string.profile_data_education_1));
        put(2, context.getString(R.string.profile_data_education_2));
        put(3, context.getString(R.string.profile_data_education_3));
        put(4, context.getString(R.string.profile_data_education_4));
        put(5, context.getString(R.string.profile_data_education_5));
        put(6, context.getString(R.string.profile_data_education_6));
    }
}

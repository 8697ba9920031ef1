/*
 * Maps gender keys 1 and 2 to localized labels from profile_data_gender_1 and
 * profile_data_gender_2, giving two gender options.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class GenderOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    GenderOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(1, context.getString(R.string.profile_data_gender_1));
        put(2, context.getString(R.string.profile_data_gender_2));
    }
};

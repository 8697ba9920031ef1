/*
 * Maps eye color keys 1 to 9 to localized labels read from profile_data_eye_color_k resources,
 * nine entries with no key 0; createAttribute turns them into nine eye color options in ascending
 * key order.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class EyeColorOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    EyeColorOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // Key k uses resource suffix k throughout, e.g. key 5 reads profile_data_eye_color_5.
        put(1, context.getString(R.string.profile_data_eye_color_1));
        put(2, context.getString(R.string.profile_data_eye_color_2));
        put(3, context.getString(R.string.profile_data_eye_color_3));
        put(4, context.getString(R.string.profile_data_eye_color_4));
        put(5, context.getString(R.string.profile_data_eye_color_5));
        put(6, context.getString(R.string.profile_data_eye_color_6));
        put(7, context.getString(R.string.profile_data_eye_color_7));
        put(8, context.getString(R.string.profile_data_eye_color_8));
        put(9, context.getString(R.string.profile_data_eye_color_9));
    }
};

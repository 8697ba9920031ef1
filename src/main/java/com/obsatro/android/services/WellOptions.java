/*
 * Maps well keys 0 to 14 to localized labels from profile_data_wells_k, fifteen options in all;
 * initSelection passes it to createAttribute with the profile_data_wells_title string as the
 * attribute name.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class WellOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    WellOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // Keys start at 0 and have no gaps, so each key equals its option's index in the list
        // built from it, e.g. key 14 is the last option, at index 14.
        put(0, context.getString(R.string.profile_data_wells_0));
        put(1, context.getString(R.string.profile_data_wells_1));
        put(2, context.getString(R.string.profile_data_wells_2));
        put(3, context.getString(R.string.profile_data_wells_3));
        put(4, context.getString(R.string.profile_data_wells_4));
        put(5, context.getString(R.string.profile_data_wells_5));
        put(6, context.getString(R.string.profile_data_wells_6));
        put(7, context.getString(R.string.profile_data_wells_7));
        put(8, context.getString(R.string.profile_data_wells_8));
        put(9, context.getString(R.string.profile_data_wells_9));
        put(10, context.getString(R.string.profile_data_wells_10));
        put(11, context.getString(R.string.profile_data_wells_11));
        put(12, context.getString(R.string.profile_data_wells_12));
        put(13, context.getString(R.string.profile_data_wells_13));
        put(14, context.getString(R.string.profile_data_wells_14));
    }
};

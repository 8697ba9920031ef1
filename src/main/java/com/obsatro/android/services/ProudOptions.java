/*
 * Maps proud keys 0 to 14 to localized labels read from profile_data_prouds_k, giving fifteen
 * options; initSelection passes it to createAttribute together with the profile_data_prouds_title
 * string as the attribute name.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class ProudOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    ProudOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // With keys starting at 0 and no gaps, a key equals its option's index in the list
        // AttributeOptionList builds, e.g. key 9 sits at index 9.
        put(0, context.getString(R.string.profile_data_prouds_0));
        put(1, context.getString(R.string.profile_data_prouds_1));
        put(2, context.getString(R.string.profile_data_prouds_2));
        put(3, context.getString(R.string.profile_data_prouds_3));
        put(4, context.getString(R.string.profile_data_prouds_4));
        put(5, context.getString(R.string.profile_data_prouds_5));
        put(6, context.getString(R.string.profile_data_prouds_6));
        put(7, context.getString(R.string.profile_data_prouds_7));
        put(8, context.getString(R.string.profile_data_prouds_8));
        put(9, context.getString(R.string.profile_data_prouds_9));
        put(10, context.getString(R.string.profile_data_prouds_10));
        put(11, context.getString(R.string.profile_data_prouds_11));
        put(12, context.getString(R.string.profile_data_prouds_12));
        put(13, context.getString(R.string.profile_data_prouds_13));
        put(14, context.getString(R.string.profile_data_prouds_14));
    }
};

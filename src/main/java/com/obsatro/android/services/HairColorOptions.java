/*
 * Maps hair color keys 1 to 7 to localized labels, key k reading profile_data_hair_color_k, giving
 * seven options with no key 0; the labels are looked up once, when the manager builds its
 * selection.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class HairColorOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    HairColorOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(1, context.getString(R.string.profile_data_hair_color_1));
        put(2, context.getString(R.string.profile_data_hair_color_2));
        put(3, context.getString(R.string.profile_data_hair_color_3));
        put(4, context.getString(R.string.profile_data_hair_color_4));
        put(5, context.getString(R.string.profile_data_hair_color_5));
        put(6, context.getString(R.string.profile_data_hair_color_6));
        put(7, context.getString(R.string.profile_data_hair_color_7));
    }
};

/*
 * Maps profession keys 0 to 20 to localized labels, key k reading profile_data_profession_k, so
 * the attribute built from it has 21 options. Each label is looked up through the context when
 * this object is built, and initSelection builds it once, inside the manager's constructor.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class ProfessionOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    ProfessionOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // Keys are put in ascending order, which matches the order SparseArray keeps;
        // AttributeOptionList then creates options in that order, so key 0 is the first option and
        // key 20 the last, at index 20.
        put(0, context.getString(R.string.profile_data_profession_0));
        put(1, context.getString(R.string.profile_data_profession_1));
        put(2, context.getString(R.string.profile_data_profession_2));
        put(3, context.getString(R.string.profile_data_profession_3));
        put(4, context.getString(R.string.profile_data_profession_4));
        put(5, context.getString(R.string.profile_data_profession_5));
        put(6, context.getString(R.string.profile_data_profession_6));
        put(7, context.getString(R.string.profile_data_profession_7));
        put(8, context.getString(R.string.profile_data_profession_8));
        put(9, context.getString(R.string.profile_data_profession_9));
        put(10, context.getString(R.string.profile_data_profession_10));
        put(11, context.getString(R.string.profile_data_profession_11));
        put(12, context.getString(R.string.profile_data_profession_12));
        put(13, context.getString(R.string.profile_data_profession_13));
        put(14, context.getString(R.string.profile_data_profession_14));
        put(15, context.getString(R.string.profile_data_profession_15));
        put(16, context.getString(R.string.profile_data_profession_16));
        put(17, context.getString(R.string.profile_data_profession_17));
        put(18, context.getString(R.string.profile_data_profession_18));
        put(19, context.getString(R.string.profile_data_profession_19));
        put(20, context.getString(R.string.profile_data_profession_20));
    }
};

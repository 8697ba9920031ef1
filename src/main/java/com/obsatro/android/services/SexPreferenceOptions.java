/*
 * Maps sex preference keys 30 to 42 to localized labels from profile_data_sex_preferences_k,
 * thirteen contiguous entries in all; the attribute built from it supplies the options that
 * SexPreferenceLoader hands out.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class SexPreferenceOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    SexPreferenceOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;

        // Keys begin at 30, so an option's list index is its key minus 30: key 30 is at index 0
        // and key 42 at index 12.
        put(30, context.getString(R.string.profile_data_sex_preferences_30));
        put(31, context.getString(R.string.profile_data_sex_preferences_31));
        put(32, context.getString(R.string.profile_data_sex_preferences_32));
        put(33, context.getString(R.string.profile_data_sex_preferences_33));
        put(34, context.getString(R.string.profile_data_sex_preferences_34));
        put(35, context.getString(R.string.profile_data_sex_preferences_35));
        put(36, context.getString(R.string.profile_data_sex_preferences_36));
        put(37, context.getString(R.string.profile_data_sex_preferences_37));
        put(38, context.getString(R.string.profile_data_sex_preferences_38));
        put(39, context.getString(R.string.profile_data_sex_preferences_39));
        put(40, context.getString(R.string.profile_data_sex_preferences_40));
        put(41, context.getString(R.string.profile_data_sex_preferences_41));
        put(42, context.getString(R.string.profile_data_sex_preferences_42));
    }
};

/*
 * Maps ethnicity keys 1 to 9 to localized labels, key k reading profile_data_ethnicity_k; there is
 * no key 0, so the first option carries key 1 and the list holds nine options.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class EthnicityOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    EthnicityOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;

        // Each getString runs at construction, so the strings stored are those of the context's
        // configuration at that time.
        put(1, context.getString(R.string.profile_data_ethnicity_1));
        put(2, context.getString(R.string.profile_data_ethnicity_2));
        put(3, context.getString(R.string.profile_data_ethnicity_3));
        put(4, context.getString(R.string.profile_data_ethnicity_4));
        put(5, context.getString(R.string.profile_data_ethnicity_5));
        put(6, context.getString(R.string.profile_data_ethnicity_6));
        put(7, context.getString(R.string.profile_data_ethnicity_7));
        put(8, context.getString(R.string.profile_data_ethnicity_8));
        put(9, context.getString(R.string.profile_data_ethnicity_9));
    }
};

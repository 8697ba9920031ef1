/*
 * Maps intention keys 20 to 24 to localized labels from profile_data_intentions_k; because the
 * keys start at 20, the first of the five options carries key 20, not 0 or 1.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class IntentionOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    IntentionOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(20, context.getString(R.string.profile_data_intentions_20));
        put(21, context.getString(R.string.profile_data_intentions_21));
        put(22, context.getString(R.string.profile_data_intentions_22));
        put(23, context.getString(R.string.profile_data_intentions_23));
        put(24, context.getString(R.string.profile_data_intentions_24));
    }
};

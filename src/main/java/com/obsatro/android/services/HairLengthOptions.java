/*
 * Maps hair length keys 1 to 4 to localized labels, with key 1 reading the _4 resource and keys 2
 * to 4 reading _1 to _3.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class HairLengthOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    HairLengthOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // Since options follow ascending keys, the first option has key 1 and the _4 label.
        put(1, context.getString(R.string.profile_data_hair_length_4));
        put(2, context.getString(R.string.profile_data_hair_length_1));
        put(3, context.getString(R.string.profile_data_hair_length_2));
        put(4, context.getString(R.string.profile_data_hair_length_3));
    }
};

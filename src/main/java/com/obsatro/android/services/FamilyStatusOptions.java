/*
 * Maps family status keys 1 to 3 to localized labels from profile_data_family_status_k, giving
 * three options; the manager passes it to createAttribute for the family status attribute.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class FamilyStatusOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    FamilyStatusOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(1, context.getString(R.string.profile_data_family_status_1));
        put(2, context.getString(R.string.profile_data_family_status_2));
        put(3, context.getString(R.string.profile_data_family_status_3));
    }
};

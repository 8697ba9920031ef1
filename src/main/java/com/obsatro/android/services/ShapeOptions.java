/*
 * Maps shape keys 1 to 3 to localized labels from profile_data_shape_k, read once when
 * initSelection builds the shape attribute.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class ShapeOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    ShapeOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(1, context.getString(R.string.profile_data_shape_1));
        put(2, context.getString(R.string.profile_data_shape_2));
        put(3, context.getString(R.string.profile_data_shape_3));
    }
};

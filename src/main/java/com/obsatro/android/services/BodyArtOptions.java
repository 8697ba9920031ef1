/*
 * Maps body art keys 0 to 4 to localized labels, key k taking string resource
 * profile_data_body_art_k; the manager passes it to createAttribute, which turns each entry into
 * one option.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class BodyArtOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    BodyArtOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        put(0, context.getString(R.string.profile_data_body_art_0));
        put(1, context.getString(R.string.profile_data_body_art_1));
        put(2, context.getString(R.string.profile_data_body_art_2));
        put(3, context.getString(R.string.profile_data_body_art_3));
        put(4, context.getString(R.string.profile_data_body_art_4));
    }
}

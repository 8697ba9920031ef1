/*
 * Lets ActiveAndroid store ProfileSelection columns as Gson JSON text, using the conversion in
 * GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.profile.ProfileSelection;

public class ProfileSelectionSerializer extends GenericTypeSerializer<ProfileSelection> {

    @Override
    protected Class<ProfileSelection> getJavaType() {
        return ProfileSelection.class;
    }
}

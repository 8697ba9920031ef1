/*
 * Lets ActiveAndroid store ProfileAttribute columns as Gson JSON text, using the conversion in
 * GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.profile.ProfileAttribute;

public class ProfileAttributeSerializer extends GenericTypeSerializer<ProfileAttribute> {

    @Override
    protected Class<ProfileAttribute> getJavaType() {
        return ProfileAttribute.class;
    }
}

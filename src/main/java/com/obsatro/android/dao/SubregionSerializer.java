/*
 * Lets ActiveAndroid store Subregion columns as Gson JSON text, using GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.Subregion;

public class SubregionSerializer extends GenericTypeSerializer<Subregion> {

    @Override
    protected Class<Subregion> getJavaType() {
        return Subregion.class;
    }
}

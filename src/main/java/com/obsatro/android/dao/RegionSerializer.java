/*
 * Lets ActiveAndroid store Region columns as Gson JSON text, using GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.Region;

public class RegionSerializer extends GenericTypeSerializer<Region> {

    @Override
    protected Class<Region> getJavaType() {
        return Region.class;
    }
}

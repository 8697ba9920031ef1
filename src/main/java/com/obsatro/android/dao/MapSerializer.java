/*
 * Stores Map columns as JSON text, which is read back without element type information.
 */
package com.obsatro.android.dao;

import java.util.Map;

public class MapSerializer extends GenericTypeSerializer<Map> {
    @Override
    protected Class<Map> getJavaType() {
        return Map.class;
    }
}

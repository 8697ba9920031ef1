/*
 * Stores List columns as JSON; elements come back as Gson's untyped defaults.
 */
package com.obsatro.android.dao;

import java.util.List;

public class ListSerializer extends GenericTypeSerializer<List> {
    @Override
    protected Class<List> getJavaType() {
        return List.class;
    }
}

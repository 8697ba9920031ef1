/*
 * Lets ActiveAndroid store Country columns as Gson JSON text, using GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.Country;

public class CountrySerializer extends GenericTypeSerializer<Country> {

    @Override
    protected Class<Country> getJavaType() {
        return Country.class;
    }
}

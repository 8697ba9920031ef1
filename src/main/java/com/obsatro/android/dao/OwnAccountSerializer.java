/*
 * Lets ActiveAndroid store OwnAccount columns as Gson JSON text, using GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.OwnAccount;

public class OwnAccountSerializer extends GenericTypeSerializer<OwnAccount> {

    @Override
    protected Class<OwnAccount> getJavaType() {
        return OwnAccount.class;
    }
}

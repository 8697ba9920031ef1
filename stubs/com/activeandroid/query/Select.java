// Replacement for ActiveAndroid's Select: starts a query that reads rows as models.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}

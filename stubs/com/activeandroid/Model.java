// Replacement for ActiveAndroid's Model: a row of the table its subclass names with @Table.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

/**
 * A model has no id until its first save, which inserts it; later saves update its row. Unique
 * columns with ON CONFLICT REPLACE replace an older row that holds the same value.
 */
public abstract class Model {

    Long id;

    public Long getId() {
        return id;
    }

    public void save() {
        TableInfo table = ActiveAndroid.getTableInfo(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (id == null) {
            id = db.insertOrThrow("\"" + table.getName() + "\"", null, table.toValues(this));
        } else {
            db.update("\"" + table.getName() + "\"", table.toValues(this), "Id = ?", new String[]{id.toString()});
        }
    }
}

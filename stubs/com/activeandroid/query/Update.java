// Replacement for ActiveAndroid's Update: changes columns of a model's rows; arguments are bound as parameters.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Without where, every row of the table is changed.
 */
public final class Update {

    private final Class<? extends Model> type;

    private String set;

    private String where = "";

    private final List<Object> args = new ArrayList<Object>();

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String set, Object... args) {
        this.set = set;
        add(args);
        return this;
    }

    public Update where(String where, Object... args) {
        this.where = " WHERE " + where;
        add(args);
        return this;
    }

    public void execute() {
        TableInfo table = ActiveAndroid.getTableInfo(type);
        ActiveAndroid.getDatabase().execSQL("UPDATE \"" + table.getName() + "\" SET " + set + where, args.toArray());
    }

    private void add(Object[] args) {
        for (Object arg : args) {
            this.args.add(TableInfo.toSql(arg));
        }
    }
}

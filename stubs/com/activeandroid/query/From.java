// Replacement for ActiveAndroid's From: the table, conditions and order of a select or delete; arguments are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * where and and add conditions joined by AND; each ? in a condition takes the next argument.
 */
public final class From {

    private final Class<? extends Model> type;

    private final boolean delete;

    private final StringBuilder where = new StringBuilder();

    private final List<Object> args = new ArrayList<Object>();

    private String orderBy;

    private int limit = -1;

    private int offset;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        where.append(where.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
        for (Object arg : args) {
            this.args.add(TableInfo.toSql(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * A select returns the matching rows; a delete removes them and returns null.
     */
    public <T extends Model> List<T> execute() {
        TableInfo table = ActiveAndroid.getTableInfo(type);
        if (delete) {
            // After a delete this stub only runs the SQL, whereas ActiveAndroid's From also calls
            // notifyChange on the content resolver for the model's content URI, so observers of
            // that URI hear nothing here.
            ActiveAndroid.getDatabase().execSQL("DELETE FROM \"" + table.getName() + "\"" + where, args.toArray());
            return null;
        }
        return select(table, limit);
    }

    /**
     * The first matching row, or null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = select(ActiveAndroid.getTableInfo(type), 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        TableInfo table = ActiveAndroid.getTableInfo(type);
        Cursor cursor = query("SELECT COUNT(*) FROM \"" + table.getName() + "\"" + where, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private <T extends Model> List<T> select(TableInfo table, int limit) {
        List<Object> values = new ArrayList<Object>(args);
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.getName()).append('"').append(where);
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // LIMIT -1 means no limit in SQLite.
        sql.append(" LIMIT ? OFFSET ?");
        values.add((long) limit);
        values.add((long) offset);
        Cursor cursor = query(sql.toString(), values);
        try {
            List<T> rows = new ArrayList<T>();
            while (cursor.moveToNext()) {
                rows.add(table.<T>load(cursor));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    /**
     * Binds each value with its own type (rawQuery would bind all as strings, and no null).
     */
    private static Cursor query(String sql, final List<Object> values) {
        return ActiveAndroid.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, values.get(i));
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}

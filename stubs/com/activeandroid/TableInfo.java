// Part of the replacement for the ActiveAndroid ORM: one model class's table, read from its @Table and @Column annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every table has the key column Id. Columns hold TEXT (String, enum name, serialized text),
 * INTEGER (whole numbers, Boolean as 1/0, Date as epoch milliseconds) or REAL.
 */
public final class TableInfo {

    private final String name;

    private final Constructor<? extends Model> constructor;

    private final List<Field> fields = new ArrayList<Field>();

    // The database the table was made in; a new database (a new Application) makes it again.
    volatile android.database.sqlite.SQLiteDatabase createdIn;

    TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        name = table.name();
        try {
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", \"").append(columnName(field)).append("\" ").append(sqlType(field.getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value;
            try {
                value = toSql(field.get(model), field.getType());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String column = "\"" + columnName(field) + "\"";
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    /**
     * Makes a model from the cursor's current row. A NULL column leaves a primitive field at its
     * default.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        try {
            Model model = constructor.newInstance();
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : fields) {
                int index = cursor.getColumnIndex(columnName(field));
                Object value = (index < 0 || cursor.isNull(index)) ? null : fromSql(cursor, index, field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(model, value);
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load a row of " + name, e);
        }
    }

    /**
     * The value SQLite stores for a query argument.
     */
    public static Object toSql(Object value) {
        return toSql(value, value == null ? null : value.getClass());
    }

    private static Object toSql(Object value, Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (value != null && serializer != null) {
            value = serializer.serialize(value);
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static Object fromSql(Cursor cursor, int index, Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            return serializer.deserialize(fromSql(cursor, index, serializer.getSerializedType()));
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type.isEnum()) {
            return enumValue(type, cursor.getString(index));
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        throw new IllegalArgumentException("No column type for " + type.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        // This stub maps only the types above, or a serializer's serialized type, and throws for
        // any other. ActiveAndroid itself also takes short and byte[] fields, and it stores a
        // field whose type is a Model subclass as the referenced row's id.
        throw new IllegalArgumentException("No column type for " + type.getName() + "; name its TypeSerializer in AA_SERIALIZERS");
    }

    private static String columnName(Field field) {
        String column = field.getAnnotation(Column.class).name();
        return column.isEmpty() ? field.getName() : column;
    }
}

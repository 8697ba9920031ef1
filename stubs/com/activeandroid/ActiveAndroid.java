// Replacement for the ActiveAndroid ORM: holds the app's SQLite database, its transactions, the model tables and the serializers.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A model's table is made on the first use of its class (CREATE TABLE IF NOT EXISTS), from its
 * @Table and @Column annotations. The TypeSerializers are named, comma separated, in the
 * manifest's application meta-data AA_SERIALIZERS.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "Application.db";

    private static volatile SQLiteDatabase database;

    private static volatile List<TypeSerializer> serializers = Collections.emptyList();

    private static final ConcurrentHashMap<Class<?>, TableInfo> tables = new ConcurrentHashMap<Class<?>, TableInfo>();

    private ActiveAndroid() {
    }

    /**
     * Opens (or creates) the database and loads the serializers. A second call, as in a new
     * Application, closes the previous database first.
     */
    public static synchronized void initialize(Context context) {
        List<TypeSerializer> loaded = new ArrayList<TypeSerializer>();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String names = (meta == null) ? null : meta.getString("AA_SERIALIZERS");
            if (names != null) {
                for (String name : names.split(",")) {
                    loaded.add((TypeSerializer) Class.forName(name.trim()).newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the serializers named in AA_SERIALIZERS", e);
        }
        if (database != null) {
            database.close();
        }
        serializers = Collections.unmodifiableList(loaded);
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = database;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized; the Application must extend com.activeandroid.app.Application");
        }
        return db;
    }

    /**
     * The table of a model class, made in the database if it is not there yet.
     */
    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            tables.putIfAbsent(type, new TableInfo(type));
            table = tables.get(type);
        }
        SQLiteDatabase db = getDatabase();
        if (table.createdIn != db) {
            db.execSQL(table.createSql());
            // A table made inside a transaction is gone again if that transaction rolls back, so
            // it only counts as made when made outside one.
            table.createdIn = db.inTransaction() ? null : db;
        }
        return table;
    }

    /**
     * The serializer for a field or value type: one whose deserialized type is that type, else
     * one whose deserialized type is a supertype of it; null when none is named.
     */
    static TypeSerializer getSerializer(Class<?> type) {
        if (type == null) {
            return null;
        }
        List<TypeSerializer> all = serializers;
        for (TypeSerializer serializer : all) {
            if (serializer.getDeserializedType() == type) {
                return serializer;
            }
        }
        for (TypeSerializer serializer : all) {
            if (serializer.getDeserializedType().isAssignableFrom(type)) {
                return serializer;
            }
        }
        return null;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }
}

/*
 * Base for ActiveAndroid type serializers that store a field as JSON text using one shared Gson
 * instance; each subclass only names the Java type to read back.
 */
package com.obsatro.android.dao;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.Gson;

public abstract class GenericTypeSerializer<T> extends TypeSerializer {

    private static final Gson gson = new Gson();

    @Override
    public Class<?> getDeserializedType() {
        return getJavaType();
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    public String toJson(Object t) {
        return (t == null) ? null : gson.toJson(t);
    }

    @Override
    public T deserialize(Object data) {
        // Reads the stored column value as a string and parses it into getJavaType(); a null value
        // stays null.
        return (data == null) ? null : gson.fromJson(data.toString(), getJavaType());
    }

    @Override
    public Object serialize(Object m) {
        return toJson(m);
    }

    protected abstract Class<T> getJavaType();

}

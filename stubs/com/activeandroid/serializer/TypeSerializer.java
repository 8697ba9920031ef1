// Replacement for ActiveAndroid's TypeSerializer: turns a custom column type into a value SQLite stores, and back.
package com.activeandroid.serializer;

/**
 * Subclasses are named in the manifest meta-data AA_SERIALIZERS. A model field whose type is the
 * deserialized type is stored as the serialized type (String, a number or Boolean).
 */
public abstract class TypeSerializer {

    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}

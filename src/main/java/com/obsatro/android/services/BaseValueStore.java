package com.obsatro.android.services;

/**
 * Default implementations for most methods of {@link ValueStore}.
 *
 * @param <T> the type of the value stored
 */
abstract class BaseValueStore<T> implements ValueStore<T> {

    @Override
    public void store(T value) {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public T getOrDefault(String key, T defaultValue) {
        return defaultValue;
    }

    @Override
    public T getValue() {
        return null;
    }

    @Override
    public T getCurrent() {
        return null;
    }
}

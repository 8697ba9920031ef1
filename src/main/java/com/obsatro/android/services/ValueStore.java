package com.obsatro.android.services;

/**
 * Implementations of this class store a value.
 *
 * @param <T> the type of the value stored
 */
interface ValueStore<T> {

    /**
     * Store a value
     *
     * @param value The value this store is to persist
     */
    void store(T value);

    /**
     * Load and return a value for the given prefix and key.
     */
    T load(String prefix, String key);

    boolean isEmpty();

    T getValue();

    T getCurrent();

    T getOrDefault(String key, T defaultValue);

}

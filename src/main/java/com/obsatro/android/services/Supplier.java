/*
 * A single-method source of a value, produced on each get call.
 */
package com.obsatro.android.services;

public interface Supplier<T> {
    T get();
}

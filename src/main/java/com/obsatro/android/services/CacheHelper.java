/*
 * Base for services that read through an LruCache: a cached value is returned, otherwise the
 * loader runs and any non-null result is stored under the key.
 */
package com.obsatro.android.services;

import android.util.LruCache;

public abstract class CacheHelper {

    protected static <K, T> T getOrLoad(K key, LruCache<K, T> cache, Supplier<T> loader) {
        T result = cache.get(key);
        if (result == null) {
            result = loader.get();
            // Null results are not cached, so the next call for that key runs the loader again.
            if (result != null) cache.put(key, result);
        }
        return result;
    }
}

/*
 * Callback that CountLimiter invokes when its count reaches the limit.
 */
package com.obsatro.android.utils;

public interface CountCallback {
    void onLimitReached();
}

/*
 * Counts calls to increment up to a fixed limit and notifies a listener on reaching it.
 */
package com.obsatro.android.utils;

public final class CountLimiter {

    private final int limit;
    private final CountCallback listener;
    private int count = 0;

    public CountLimiter(int limit, CountCallback listener) {
        this.limit = limit;
        this.listener = listener;
    }

    /**
     * With limit 3, the third call fires onLimitReached and a fourth throws; a limit of 0 or less
     * throws on the first call.
     */
    public void increment() {
        if (count >= limit) {
            throw new RuntimeException("Count exceeded!");
        }

        count ++;
        if (count >= limit && listener != null) {
            listener.onLimitReached();
        }
    }
}

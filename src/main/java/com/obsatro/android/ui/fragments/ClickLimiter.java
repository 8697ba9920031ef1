package com.obsatro.android.ui.fragments;

import android.os.SystemClock;

/**
 * Lets a click through only when the last one let through is at least the interval old, so a
 * quick second tap on the same control does nothing.
 */
final class ClickLimiter {

    private final long interval;
    private long lastClick = -1;

    ClickLimiter(long interval) {
        this.interval = interval;
    }

    boolean inLimit() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < interval) {
            return false;
        }
        lastClick = now;
        return true;
    }
}

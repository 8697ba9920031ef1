/*
 * Actions that SyncBackgroundService dispatches on when handling a queued intent.
 */
package com.obsatro.android.services;

public enum SyncAction {
    GET_COUNTS,
    SET_COUNT_SEEN
}

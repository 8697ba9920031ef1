/*
 * AsyncTask base whose executeTask runs on the shared thread pool on Honeycomb or later and uses
 * plain execute otherwise. cancelTask cancels without interrupting a running background thread.
 */
package com.obsatro.android.async;

import android.os.AsyncTask;

import com.obsatro.android.utils.VersionFlags;

public abstract class ExecutorTask<T, V, Q> extends AsyncTask<T, V, Q> {

    public void executeTask(T... task) {
        if (VersionFlags.honeycombOrLater) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, task);
        } else {
            execute(task);
        }
    }

    public void cancelTask() {
        super.cancel(false);
    }
}

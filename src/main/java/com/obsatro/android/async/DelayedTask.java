package com.obsatro.android.async;

import android.os.SystemClock;

/**
 * Waits a short moment off the main thread, then runs executeDelayed on the main thread.
 */
public abstract class DelayedTask extends ExecutorTask<Void, Void, Void> {

    private static final long DELAY_MILLIS = 300;

    public void start(Void... params) {
        executeTask(params);
    }

    @Override
    protected Void doInBackground(Void... params) {
        SystemClock.sleep(DELAY_MILLIS);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        executeDelayed();
    }

    protected abstract void executeDelayed();
}

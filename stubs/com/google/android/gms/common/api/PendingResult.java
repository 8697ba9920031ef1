// Stand-in for Play services' PendingResult: the stand-ins have their result at once, so setResultCallback hands it over at once.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Gives the result to the callback; the wait limit is never reached.
     */
    public void setResultCallback(ResultCallback<? super R> callback, long maxTime, TimeUnit unit) {
        callback.onResult(result);
    }
}

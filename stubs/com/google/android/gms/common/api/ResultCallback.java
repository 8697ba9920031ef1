// Stand-in for Play services' result callback: onResult(result) takes the result.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}

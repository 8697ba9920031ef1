// Stand-in for Play services' result callback (ResultCallback, short name x): a(result) takes the result.
package com.google.android.gms.common.api;

public interface x<R> {

    void a(R result);
}

// Stand-in for Play services' Status: isSuccess() tells whether the call succeeded.
package com.google.android.gms.common.api;

public final class Status {

    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

package com.obsatro.android.model;

/**
 * A result code; 0 is success, other values are defined per call.
 */
public class GenericResult {

    private int code;

    public int getCode() {
        return code;
    }
}

package com.obsatro.android.model;

/**
 * Whether an email address is already registered.
 */
public class EmailCheckResponse {

    private boolean emailExists;

    public boolean isEmailExists() {
        return emailExists;
    }
}

package com.obsatro.android.model;

/**
 * Whether a password reset was started for the given email.
 */
public class PasswordForgottenResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

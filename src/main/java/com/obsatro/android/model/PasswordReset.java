/*
 * Carries a new password and its repetition, both filled through setters. The class never compares
 * the two fields and never checks them for null or empty.
 */
package com.obsatro.android.model;

/**
 * New password, entered twice.
 */
public class PasswordReset {

    private String newPassword;

    private String repeatedNewPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getRepeatedNewPassword() {
        return repeatedNewPassword;
    }

    public void setRepeatedNewPassword(String repeatedNewPassword) {
        this.repeatedNewPassword = repeatedNewPassword;
    }
}

package com.obsatro.android.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Input checks done before anything is sent to the server.
 */
public final class Validator {

    /**
     * 2 to 20 letters, digits, spaces, dots, dashes or underscores.
     */
    private static final Pattern NICKNAME = Pattern.compile("[\\p{L}\\p{N} ._-]{2,20}");

    private Validator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * More than 4 characters, as the login screen asks.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() > 4;
    }

    public static boolean isValidNickname(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }
}

package com.obsatro.android.utils.analytics;

/**
 * The step that Analytics.continueWith runs once it lets the user go on.
 */
public interface PhotoOptionsDialog {
    void proceed();
}

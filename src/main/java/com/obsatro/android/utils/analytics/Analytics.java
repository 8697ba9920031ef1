package com.obsatro.android.utils.analytics;

import android.app.Activity;

/**
 * Base of the app's tracked services, and the shared instance screens report to. No analytics
 * service sits behind it: attach records nothing and continueWith runs the next step at once.
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    protected Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
    }

    public void continueWith(Activity activity, PhotoOptionsDialog next) {
        next.proceed();
    }
}

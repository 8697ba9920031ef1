// Stand-in for Google Analytics: makes trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /**
     * The logger.
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * A tracker for the configuration in the given XML resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}

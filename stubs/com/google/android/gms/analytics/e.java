// Stand-in for Google Analytics (GoogleAnalytics, short name e): makes trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class e {

    private final Logger logger = new Logger();

    private e() {
    }

    public static e a(Context context) {
        return new e();
    }

    /**
     * The logger.
     */
    public Logger g() {
        return logger;
    }

    /**
     * A tracker for the configuration in the given XML resource.
     */
    public p a(int configResId) {
        return new p();
    }
}

// Stand-in for Google Analytics' tracker: sends no hits.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

    Tracker() {
    }

    /**
     * Sets the screen name of later hits.
     */
    public void setScreenName(String screenName) {
    }

    /**
     * Sends a hit built by HitBuilders; the stand-in drops it.
     */
    public void send(Map<String, String> hit) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }
}

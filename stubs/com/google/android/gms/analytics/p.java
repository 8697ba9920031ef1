// Stand-in for Google Analytics' tracker (short name p): sends no hits.
package com.google.android.gms.analytics;

import java.util.Map;

public final class p {

    p() {
    }

    /**
     * Sets the screen name of later hits.
     */
    public void a(String screenName) {
    }

    /**
     * Sends a hit built by i or j; the stand-in drops it.
     */
    public void a(Map<String, String> hit) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }
}

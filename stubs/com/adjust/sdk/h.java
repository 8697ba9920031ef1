// Stand-in for the Adjust SDK's entry point under the short name RegActivity uses: a(event) tracks the event.
package com.adjust.sdk;

public final class h {

    private h() {
    }

    public static void a(k event) {
        Adjust.trackEvent(event);
    }
}

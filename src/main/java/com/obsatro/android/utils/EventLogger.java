/*
 * Sends analytics events to Flurry by their enum name. The page-view methods first record a page
 * view with FlurryAgent.onPageView and then log the event, passing an empty parameter map when
 * they are given none.
 */
package com.obsatro.android.utils;

import com.flurry.android.FlurryAgent;
import com.obsatro.android.AnalyticsEvent;

import java.util.Collections;
import java.util.Map;

/**
 * Sends analytics events to Flurry under the event's name(), e.g. "PARTNER_MENU_CLICK".
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(AnalyticsEvent event, Map<String, String> params) {
        FlurryAgent.logEvent(event.name(), params);
    }

    /**
     * The value goes in the parameter "value".
     */
    public static void logEventWithValue(AnalyticsEvent event, String value) {
        // singletonMap gives an unmodifiable map holding exactly one entry.
        logEvent(event, Collections.singletonMap("value", value));
    }

    public static void logPageViewEvent(AnalyticsEvent event) {
        logEventAndPageView(event, Collections.<String, String>emptyMap());
    }

    public static void logEventAndPageView(AnalyticsEvent event, Map<String, String> params) {
        FlurryAgent.onPageView();
        logEvent(event, params);
    }
}

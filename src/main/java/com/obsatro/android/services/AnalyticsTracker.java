package com.obsatro.android.services;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.model.ScreenView;

/**
 * Sends screen views and events to Google Analytics.
 */
public class AnalyticsTracker extends CacheHelper {

    private static AnalyticsTracker instance = new AnalyticsTracker();

    private com.google.android.gms.analytics.e analytics;
    private com.google.android.gms.analytics.p tracker;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) instance = new AnalyticsTracker();
            }
        }
        return instance;
    }

    private AnalyticsTracker() {
        // Get the instance of GoogleAnalytics.
        analytics = com.google.android.gms.analytics.e.a(App.getAppContext());
        analytics.g().a(0);
        // Get a Tracker configured from R.xml.app_tracker.
        tracker = analytics.a(R.xml.app_tracker);
        tracker.b(false);
        tracker.a(true);
    }

    public void trackScreen(ScreenView screen) {
        tracker.a(screen.getName());
        tracker.a(new com.google.android.gms.analytics.i().a());

    }

    public void trackEvent(String cat, String action, String label) {
        tracker.a(
                new com.google.android.gms.analytics.j()
                        .a(cat)
                        .b(action)
                        .c(label)
                        .a());
    }

    public void trackEventWithValue(String cat, String action, long value, String label) {
        tracker.a(
                new com.google.android.gms.analytics.j()
                        .a(cat)
                        .b(action)
                        .c(label)
                        .a(value)
                        .a());
    }

}

/*
 * Sends screen views and events through one shared analytics Tracker, created from the app_tracker
 * configuration when the class loads. Callers use getInstance and then trackScreen or one of the
 * event methods. Every hit goes through the same tracker, so values set on it carry over between
 * hits.
 */
package com.obsatro.android.services;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.model.ScreenView;

/**
 * Sends screen views and events to Google Analytics.
 */
public class AnalyticsTracker extends CacheHelper {

    /**
     * Eager creation means the constructor runs at class load, so App.getAppContext must already
     * return a context by then.
     */
    private static AnalyticsTracker instance = new AnalyticsTracker();

    private com.google.android.gms.analytics.GoogleAnalytics analytics;
    private com.google.android.gms.analytics.Tracker tracker;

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
        analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(App.getAppContext());
        analytics.getLogger().setLogLevel(0);
        // Get a Tracker configured from R.xml.app_tracker.
        tracker = analytics.newTracker(R.xml.app_tracker);
        tracker.b(false);
        tracker.a(true);
    }

    public void trackScreen(ScreenView screen) {
        // The screen name stays set on the shared tracker, so later event hits also carry it until
        // another screen is tracked.
        tracker.setScreenName(screen.getName());
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Builds a single event hit from the three strings and sends it without changing the tracker's
     * own fields.
     */
    public void trackEvent(String cat, String action, String label) {
        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory(cat)
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }

    /**
     * Same as trackEvent, with a numeric value attached to the hit.
     */
    public void trackEventWithValue(String cat, String action, long value, String label) {
        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory(cat)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
    }

}

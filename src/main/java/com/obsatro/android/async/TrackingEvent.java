/*
 * Event kinds that EventTrackingTask sends, lowercased, as its event parameter.
 */
package com.obsatro.android.async;

public enum TrackingEvent {
    INSTALL, PURCHASE, REGISTER, UNINSTALL
}

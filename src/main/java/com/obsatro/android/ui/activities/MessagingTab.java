/*
 * The two messaging tabs: requested and started conversations.
 */
package com.obsatro.android.ui.activities;

public enum MessagingTab {
    REQUESTED, STARTED
}

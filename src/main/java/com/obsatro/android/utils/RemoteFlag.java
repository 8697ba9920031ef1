/*
 * Names of remote flags; each constant carries the key string that RemoteConfig looks up in the
 * Tag Manager container.
 */
package com.obsatro.android.utils;

public enum RemoteFlag {
    SETTINGS("settingsInMenu"),
    EARN_POSITION("earnPosition"),
    SEARCH_PREFERENCES_POSITION("search_preferences_in_matchlist"),
    USE_SLIDER("use_slider"),
    BALANCE_POSITION("balancePosition");

    private String name;

    RemoteFlag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

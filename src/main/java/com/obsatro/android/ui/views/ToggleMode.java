/*
 * Four modes ShowHideController checks before toggling its companion views.
 */
package com.obsatro.android.ui.views;

public enum ToggleMode {HIDE_SHOW_MAIN, HIDE_MAIN, SHOW_MAIN, NONE}

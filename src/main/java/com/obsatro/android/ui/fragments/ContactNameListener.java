/*
 * Callback through which NameEntryDialogFragment hands over a validated, trimmed name.
 */
package com.obsatro.android.ui.fragments;

public interface ContactNameListener {
    void onNameEntered(String name);
}

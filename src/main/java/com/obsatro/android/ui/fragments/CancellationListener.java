/*
 * Callbacks for the cancellation dialogs: a picked reason and the final confirmation.
 */
package com.obsatro.android.ui.fragments;

public interface CancellationListener {

    void onConfirm();
    void onReasonSelected(String reason);

}

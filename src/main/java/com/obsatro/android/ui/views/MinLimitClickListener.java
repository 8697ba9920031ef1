/*
 * Closes the multi-choice dialog only when the spinner's minimum number of ticked items is met,
 * otherwise shows the minimum message and leaves it open.
 */
package com.obsatro.android.ui.views;

import android.view.View;

import com.obsatro.android.utils.ToastHelper;

class MinLimitClickListener implements View.OnClickListener {
    final DialogShowListener owner;

    MinLimitClickListener(DialogShowListener dialogShowListener) {
        this.owner = dialogShowListener;
    }

    public void onClick(View v) {
        if (owner.spinner.minLimit != -1 && owner.spinner.countChecked() < owner.spinner.minLimit) {
            ToastHelper.showShortToast(owner.spinner.minMessage);
        } else {
            // Cancelling fires MultiSpinner.onCancel, which commits the selection.
            owner.dialog.cancel();
        }

    }
}

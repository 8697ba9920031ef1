/*
 * Once the spinner's dialog is on screen, replaces the click handler of its button with one that
 * enforces the spinner's minimum selection count.
 */
package com.obsatro.android.ui.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
    final MultiSpinner spinner;
    final AlertDialog dialog;

    DialogShowListener(MultiSpinner multiSpinner, AlertDialog alertDialog) {
        this.spinner = multiSpinner;
        this.dialog = alertDialog;
    }

    public void onShow(DialogInterface dialog) {
        // Dialog buttons exist only after showing, which is why this runs in onShow.
        Button b = this.dialog.getButton(-1);
        b.setOnClickListener(new MinLimitClickListener(this));
    }
}

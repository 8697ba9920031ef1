/*
 * Holds one transaction row's icon, title, amount and date views for reuse.
 */
package com.obsatro.android.ui.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class TransactionViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView amountView;
    TextView dateView;
}

/*
 * Groups references to one item view's title, five image views, menu button and root view.
 */
package com.obsatro.android.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView titleText;
    ImageView imageFirst;
    ImageView imageSecond;
    ImageView imageThird;
    ImageView imageFourth;
    ImageView imageFifth;
    ImageButton menuButton;
    View rootView;
}

/*
 * Holds one visit row's views; VisitsAdapter stores it as the row's tag.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VisitViewHolder {
    ImageView photo;
    TextView text;
    TextView age;
    View onlineIndicator;
    View newIndicator;
}

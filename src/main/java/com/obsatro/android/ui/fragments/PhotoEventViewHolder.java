/*
 * Holds one photo event row's child views so getView can skip repeated lookups.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class  PhotoEventViewHolder {

    ImageView photoView;
    ImageView iconView;
    TextView textView;
    View onlineIndicator;

}

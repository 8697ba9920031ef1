/*
 * Holds one compliment row's views in its tag, so ComplimentsAdapter looks them up once per
 * inflated row.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ComplimentViewHolder {
    ImageView photoView;
    ImageView iconView;
    TextView textView;
    View onlineIndicator;
}

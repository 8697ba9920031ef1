/*
 * Holds a drawer row's icon, title and seen and unseen count views.
 */
package com.obsatro.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {
    ImageView icon;
    TextView title;
    TextView seenCount;
    TextView unseenCount;
}

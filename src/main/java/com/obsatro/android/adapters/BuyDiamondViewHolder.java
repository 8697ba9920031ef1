/*
 * Caches a diamond row's views so BuyDiamondAdapter skips repeated lookups.
 */
package com.obsatro.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class BuyDiamondViewHolder {
    TextView coins;
    TextView price;
    ImageView buyIcon;
    ImageView arrow;
}

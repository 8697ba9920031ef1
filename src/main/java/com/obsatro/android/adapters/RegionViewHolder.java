/*
 * Caches the single text view of a region row for reuse.
 */
package com.obsatro.android.adapters;

import android.widget.TextView;

class RegionViewHolder {
	TextView text;
}

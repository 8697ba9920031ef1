/*
 * Caches the single text view of a subregion row for reuse.
 */
package com.obsatro.android.adapters;

import android.widget.TextView;

class SubregionViewHolder {
	TextView text;
}

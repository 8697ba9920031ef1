/*
 * Caches one country row's text, dial-code and upper-line views for reuse.
 */
package com.obsatro.android.adapters;

import android.view.View;
import android.widget.TextView;

class CountryViewHolder {
	TextView text;
	TextView letter;
    View upperLine;
}

/*
 * Holds one list row's views for VoteAdapter, so recycled rows skip repeated lookups.
 */
package com.obsatro.android.ui.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final VoteAdapter adapter;
	ImageView newCircle;
	ImageView photo;
	TextView text;
	TextView newText;

	ViewHolder(VoteAdapter adapter) {
		this.adapter = adapter;
	}

}

/*
 * Caches one two-tile row's views; fields ending in 2 belong to the right tile.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OnlineItemHolder {
	View itemContainer;
	ImageView picture;
	TextView nameText;
	ImageView indicator;
	View itemContainer2;
	ImageView picture2;
	TextView nameText2;
	ImageView indicator2;
}

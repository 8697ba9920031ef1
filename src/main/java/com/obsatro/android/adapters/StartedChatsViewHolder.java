/*
 * Caches one started-chat row's picture, status, text and three delete-sequence controls for
 * reuse.
 */
package com.obsatro.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StartedChatsViewHolder {
	ImageView picture;
	ImageView onlineIndicator;
	TextView name;
	TextView message;
	View optionsButton;
	View deleteButton;
	View confirmDeleteButton;
}

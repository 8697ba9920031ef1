/*
 * Caches the views of one request row, so getView finds them once per inflated row and then reuses
 * them.
 */
package com.obsatro.android.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChatRequestsViewHolder {
	ImageView picture;
	TextView contactId;
	ImageView onlineIndicator;
	TextView message;
	ImageButton deleteButton;
	View confirmDeleteButton;
}

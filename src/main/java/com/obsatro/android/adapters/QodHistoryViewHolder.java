/*
 * Caches the views of one history row, covering both the answered and the unanswered layouts, each
 * with its own picture, question and asker name.
 */
package com.obsatro.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QodHistoryViewHolder {
	
	final QodHistoryAdapter owner;
	
	QodHistoryViewHolder(QodHistoryAdapter owner) {
		this.owner = owner;
	}
	
	ImageView userPic;
	View historyItemLayout;
	View unansweredLayout;
	ImageView unansweredUserPic;
	TextView questionOption;
	TextView unansweredQuestion;
	TextView nameAsker;
	TextView unansweredAskerName;

}

/*
 * Background task that marks the chosen partner as seen across services. When a notification
 * category is set, it is mapped to a counter type and the matching service marks that kind of
 * event seen. Every run then marks the chat contact and the match as seen. Finally it has the
 * activity mark the chosen position and the partner as seen.
 */
package com.obsatro.android.ui.fragments;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.ComplimentService;
import com.obsatro.android.services.MatchService;
import com.obsatro.android.services.PhotoEventService;
import com.obsatro.android.services.VisitService;
import com.obsatro.android.services.VoteService;

class PartnerProfileFragment$6 extends ExecutorTask {

	PartnerProfileFragment$6(final PartnerProfileFragment fragment) {
		this.outer = fragment;
	}

	final PartnerProfileFragment outer;

	@Override
	protected Void doInBackground(Void... params) {
		if (this.outer.notificationCategory != null) {
			// valueOf throws IllegalArgumentException for a category string that names no
			// CounterType constant. Counter types without a case here match nothing and mark no
			// extra events.
			final CountDTO.CounterType counterType = CountDTO.CounterType.valueOf(this.outer.notificationCategory);
			switch (counterType) {
			case VISIT:
				VisitService.getInstance().markVisitSeen(this.outer.chosenId);
				break;
			case COMPLIMENT:
				ComplimentService.getInstance().markComplimentsSeen(this.outer.chosenId);
				break;
			case PHOTO:
				PhotoEventService.getInstance().markPhotoEventsSeen(this.outer.chosenId);
				break;
			case LIKE:
				VoteService.getInstance().markVotedRead(this.outer.chosenId);
				break;
			}
		}
		ChatService.getInstance().markContactSeen(this.outer.chosenId);
		MatchService.getInstance().markPartnerRead(this.outer.chosenId);

		this.outer.activity.markPositionSeen(this.outer.chosenIdx);
		this.outer.activity.markPartnerSeen(this.outer.chosenId);

		return null;
	}
}

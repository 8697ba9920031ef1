/*
 * Fetches the vote list for HotOrNotSelectedFragment in the background and delivers it to the
 * fragment and its host. The loading indicator is shown before the fetch and hidden after it or on
 * cancel. loadTask is cleared in both cases so that loadVotes can run again.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.Vote;
import com.obsatro.android.services.VoteService;

import java.util.List;

public class VoteLoadTask extends ExecutorTask {
	final HotOrNotSelectedFragment owner;

	public VoteLoadTask(HotOrNotSelectedFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchVotes();
	}

	@Override
	protected void onPostExecute(Object result) {
		onVotesLoaded((List<Vote>) result);
	}

	protected List<Vote> fetchVotes(Void... params) {
		List<Vote> votes;
		try {
			votes = VoteService.getInstance().getVotes();
		} catch (Exception ex) {
			Log.e(HotOrNotSelectedFragment.TAG, "failed to get vote list", ex);
			votes = null;
		}
		return votes;
	}

	@Override
	protected void onPreExecute() {
		owner.loadingController.showFirst();
	}

	protected void onVotesLoaded(List<Vote> result) {
		owner.loadTask = null;
		owner.loadingController.hideFirst();
		if (result != null) {
			owner.showVotes(result);
			// The host recounts unread votes from the fresh list, replacing any earlier count.
			if (owner.hotOrNotFragment != null) {
				owner.hotOrNotFragment.countUnread(result);
			}
		}
	}

	@Override
	protected void onCancelled() {
		owner.loadTask = null;
		owner.loadingController.hideFirst();
	}
}

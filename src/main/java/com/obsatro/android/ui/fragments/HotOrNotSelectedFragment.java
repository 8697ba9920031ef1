/*
 * The selected page: a grid of votes filled by a VoteLoadTask, which on success replaces the
 * adapter's data and makes the host HotOrNotFragment recount unread votes. The page loads when its
 * view is created and reloads when it becomes visible after the host has flagged new selections.
 * When an activity result with request code 202 returns a list of seen grid positions, unread
 * votes at those positions are marked read and the host's count is lowered by that number.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obsatro.android.R;
import com.obsatro.android.model.Vote;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class HotOrNotSelectedFragment extends Fragment {
	static final String TAG = HotOrNotSelectedFragment.class.getSimpleName();
	ShowHideController loadingController;
	HotOrNotFragment hotOrNotFragment;
	VoteLoadTask loadTask;
	private View layout;
	private View progress;
	private GridView grid;
	private VoteAdapter adapter;

	public HotOrNotSelectedFragment() {

	}

	public static HotOrNotSelectedFragment newInstance() {
		HotOrNotSelectedFragment fragment = new HotOrNotSelectedFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotornot_selected, container, false);
		layout = view.findViewById(R.id.hotornot_selected_layout);
		progress = view.findViewById(R.id.hotornot_selected_progress);
		loadingController = new ShowHideController(layout, progress);
		grid = (GridView) view.findViewById(R.id.hotornot_selected_grid);
		adapter = new VoteAdapter(this);
		grid.setAdapter(adapter);
		// The host is looked up here and again in setUserVisibleHint, because the pager can call
		// setUserVisibleHint before onCreateView.
		hotOrNotFragment = FragmentUtils.findHost(this, HotOrNotFragment.class);
		loadVotes();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (hotOrNotFragment == null) {
			hotOrNotFragment = FragmentUtils.findHost(this, HotOrNotFragment.class);
		}
		if (isVisibleToUser) {
			// takeCountChanged clears the flag, so one batch of new selections triggers one
			// reload.
			if (hotOrNotFragment != null && hotOrNotFragment.takeCountChanged()) {
				loadVotes();
			}
		}
	}

	private void loadVotes() {
		// Ignored while a load is in flight; the task sets loadTask back to null when it finishes.
		if (loadTask == null) {
			loadTask = new VoteLoadTask(this);
			loadTask.executeTask(new Void[0]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}

	final void showVotes(List<Vote> votes) {
		adapter.replaceVotes(votes);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the platform's RESULT_OK value.
		if (requestCode == 202 && resultCode == -1) {
			ArrayList<Integer> seenList = data.getIntegerArrayListExtra("seenIndexes");
			if (seenList != null) {
				int numSeen = 0;
				boolean changed = false;
				for (int index : seenList) {
					// Positions whose vote comes back null are skipped.
					Vote vote = adapter.getItem(index);
					if (vote != null) {
						// Only unread votes are counted, so a repeated position does not lower the
						// count twice. For example, positions 0, 1, 1 with position 0 already read
						// give numSeen 1.
						if (vote.getReadByVoter() == null || !vote.getReadByVoter()) {
							vote.setReadByVoter(true);
							changed = true;
							numSeen++;
						}
					}
				}
				if (changed) {
					adapter.notifyDataSetChanged();
					HotOrNotFragment parent = FragmentUtils.findHost(this, HotOrNotFragment.class);
					if (parent != null) {
						// The host count drops by the number of votes newly read; because the
						// delta is negative, the host's changed flag is not raised.
						parent.addSelected(-numSeen);
					}
				}
			}
		}
	}

}

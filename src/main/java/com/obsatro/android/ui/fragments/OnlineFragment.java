/*
 * Shows online contacts loaded in the background by OnlineListTask, two per row through
 * OnlineGridAdapter, with an optional header that offers registration coins. onResume starts a
 * load only while loadTask is null, and the task sets it back to null when it finishes or is
 * cancelled. The task writes coins and the list header straight into this fragment's
 * package-private fields, then hands the contacts to showContacts. A tile tap reaches
 * openPartnerProfile, which passes the ids of all loaded contacts to the profile screen.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.obsatro.android.R;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.views.ShowHideController;

import java.util.List;

/**
 * Fragment showing online members
 */
public class OnlineFragment extends Fragment {
	/**
	 * Non-null while a load is pending; OnlineListTask resets it in both onPostExecute and
	 * onCancelled.
	 */
	OnlineListTask loadTask;
	ListView listView;
	View coinsHeaderView;
	TextView coinsText;
	ShowHideController progressHelper;
	/**
	 * Registration coin amount, set by OnlineListTask only when it is positive and passed to the
	 * spend dialog when the header is tapped.
	 */
	int coins;
	private OnlineGridAdapter adapter;
	/**
	 * Last list given to showContacts; openPartnerProfile reads it to build the id list, and tiles
	 * only exist after this is set.
	 */
	private List<ChatContactDTO> contacts;
	private View emptyView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen(ScreenView.ONLINE_LIST);
		View layout = inflater.inflate(R.layout.fragment_online, container, false);

		listView = (ListView) layout.findViewById(R.id.online_grid);
		emptyView = layout.findViewById(R.id.empty_online);
		adapter = new OnlineGridAdapter(this, getActivity());
		progressHelper = new ShowHideController(listView, layout.findViewById(R.id.online_progress));

		// Inflated with no parent so OnlineListTask can attach it later with addHeaderView and
		// remove it again.
		coinsHeaderView = inflater.inflate(R.layout.registration_coins, null, false);
		coinsText = (TextView) coinsHeaderView.findViewById(R.id.registration_coins_txt);

		coinsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpendCoinsDialogFragment.newInstance(coins).show(getFragmentManager(), SpendCoinsDialogFragment.class
					.getSimpleName());
				// The header is taken off the list as soon as it is tapped, before the
				// registration award is requested.
				listView.removeHeaderView(coinsHeaderView);
				FreeCoinsService.getInstance().awardRegistration();
			}
		});
		return layout;
	}

	void openPartnerProfile(ChatContactDTO contact) {
		// Iterables.transform gives a lazy view that maps each contact to its user id, in list
		// order.
		Intent profileActivity = PartnerProfileActivity.createIntentForProfiles(contact.getUserId(), Iterables.transform(
			contacts,
			new Function<ChatContactDTO, String>() {
				@Override
				public String apply(ChatContactDTO input) {
					return input.getUserId();
				}
			}
		), getString(R.string.online_list_title), getActivity());
		profileActivity.putExtra("source", "online");
		startActivity(profileActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loadTask == null) {
			loadTask = new OnlineListTask(this);
			loadTask.executeTask();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling keeps the task from touching a fragment that has been replaced; onCancelled
		// clears loadTask.
		if (loadTask != null)
			loadTask.cancelTask();
	}

	void showContacts(List<ChatContactDTO> contacts) {
		this.contacts = contacts;

		// The adapter is attached only on the first result, after OnlineListTask has had the
		// chance to add the coins header; older platform ListViews reject addHeaderView once an
		// adapter is set.
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}

		adapter.clear();

		// For a null or empty result the adapter stays cleared and only the empty view shows.
		if (contacts == null || contacts.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);

			adapter.addAll(contacts);
			adapter.notifyDataSetChanged();
		}
	}
}

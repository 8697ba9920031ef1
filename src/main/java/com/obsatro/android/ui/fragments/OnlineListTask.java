/*
 * Fetches contacts, and the registration coin amount while that award is still open, on a
 * background thread and applies them to OnlineFragment. onPreExecute shows progress; onPostExecute
 * and onCancelled hide it and clear fragment.loadTask. Any exception gives a false result, which
 * leaves the list untouched.
 */
package com.obsatro.android.ui.fragments;

import android.util.Log;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.CoinService;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.utils.ResourceStrings;

import java.util.List;

public class OnlineListTask extends ExecutorTask<Void, Void, Boolean> {
	private List<ChatContactDTO> contacts;
	/**
	 * Stays 0 when the award was already given.
	 */
	private int coins;
	final OnlineFragment fragment;

	public OnlineListTask(OnlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = true;
		try {
			contacts = ChatService.getInstance().getNewChatContacts();

			if(!FreeCoinsService.getInstance().isRegistrationAwarded()) {
				coins = CoinService.getInstance().getFreeCoinsAmount(CoinTransactionType.REGISTRATION);
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error during execution", e);
			// The exception is logged and swallowed; the list keeps its previous contents.
			result = false;
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressHelper.showFirst();
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		fragment.loadTask = null;
		fragment.progressHelper.hideFirst();

		// On failure, or once the fragment has left its activity, the list and header stay as they were.
		if (aBoolean && fragment.isAdded()) {
			// Positive coins add the header only while the list has none, so repeated loads never
			// stack it; otherwise any existing header is removed.
			if(coins > 0) {
				fragment.coins = coins;
				if(fragment.listView.getHeaderViewsCount() == 0) {
					fragment.listView.addHeaderView(fragment.coinsHeaderView);
					fragment.coinsText.setText(ResourceStrings.getFormattedString(R.string.coins_plus_xxx_coins, fragment.getActivity(), coins));
				}
			} else if (fragment.listView.getHeaderViewsCount() > 0) {
				fragment.listView.removeHeaderView(fragment.coinsHeaderView);
			}
			fragment.showContacts(contacts);
		}
	}

	@Override
	protected void onCancelled() {
		fragment.loadTask = null;
		fragment.progressHelper.hideFirst();
	}
}

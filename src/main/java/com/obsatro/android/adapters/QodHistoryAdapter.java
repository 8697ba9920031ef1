/*
 * Shows a history of QodInfo items, each row filled in after a background lookup of the partner
 * account. getView blanks the row, tags it with its item and starts an ExecutorTask. The task's
 * background step fetches the account from UserAccountStore, and its post-execute step fills
 * either the answered layout or the unanswered layout. The account set through setAccount decides
 * whether partner names are cut short.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.QodInfo;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.services.UserAccountStore;

public class QodHistoryAdapter extends ArrayAdapter<QodInfo> {

	/**
	 * The viewing user's own account; while it is null, abbreviateName leaves names whole.
	 */
	private OwnAccount account;
	
	public QodHistoryAdapter(Context context) {
		super(context, 0);
	}
	
	public void setAccount(OwnAccount account) {
		this.account = account;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final QodHistoryViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.qod_answer_history_item, null);
			holder = new QodHistoryViewHolder(this);
			holder.userPic = (ImageView) convertView.findViewById(R.id.user_pic);
			holder.historyItemLayout = convertView.findViewById(R.id.history_item_layout);
			holder.unansweredLayout = convertView.findViewById(R.id.history_unanswered_layout);
			holder.unansweredUserPic = (ImageView) convertView.findViewById(R.id.user_pic_unaswered);
			holder.questionOption = (TextView) convertView.findViewById(R.id.question_option);
			holder.unansweredQuestion = (TextView) convertView.findViewById(R.id.question_unaswer);
			holder.nameAsker = (TextView) convertView.findViewById(R.id.name_asker);
			holder.unansweredAskerName = (TextView) convertView.findViewById(R.id.user_asker_unaswered);
			convertView.setTag(holder);
		} else {
			holder = (QodHistoryViewHolder) convertView.getTag();
		}
		
		final QodInfo item = getItem(position);
		final View row = convertView;
		// The item is stored under its own key so the async callback can tell whether the row has
		// since been rebound to another item.
		row.setTag(R.id.history_item_layout, item);
		// Fields are blanked before the lookup so a recycled row does not show the previous item's
		// name, question or picture while it waits.
		holder.unansweredAskerName.setText("");
		holder.unansweredQuestion.setText("");
		holder.nameAsker.setText("");
		holder.questionOption.setText("");
		holder.unansweredUserPic.setImageDrawable(null);
		holder.userPic.setImageDrawable(null);
		new ExecutorTask<Void, Void, PartnerAccount>() {
			@Override
			protected PartnerAccount doInBackground(Void... params) {
				return loadPartnerAccount(params);
			}
			
			@Override
			protected void onPostExecute(PartnerAccount result) {
				applyPartnerAccount(result);
			}
			
			protected PartnerAccount loadPartnerAccount(Void... params) {
				return UserAccountStore.getInstance().getPartnerAccount(item.getPartnerId());
			}
			
			protected void applyPartnerAccount(PartnerAccount account) {
				super.onPostExecute(account);
				// A row that was scrolled off and rebound carries a different item, so a late
				// result is dropped instead of overwriting the newer content.
				if (row.getTag(R.id.history_item_layout) != item) {
					return;
				}
				// When no account is found, the row keeps the blank fields set in getView.
				if (account != null) {
					// Unanswered items switch to the unanswered layout and answered ones to the
					// history layout. Each branch sets both visibilities because the row may be
					// recycled from the other kind.
					if (!item.isAnswered()) {
						holder.historyItemLayout.setVisibility(View.GONE);
						holder.unansweredLayout.setVisibility(View.VISIBLE);
						String namePer = abbreviateName(account.getContactNameOrId());
						holder.unansweredAskerName.setText(namePer);
						
						ImageRequest.create(holder.unansweredUserPic)
							.setUrl(account.getProfilePhotoUrl())
							.addTransformation(new CircleTransform())
							.setCacheOnDisk(true)
							.setConsiderExif(true)
							.display();
						
						holder.unansweredQuestion.setText(item.getQod().getQuestion());
						
					} else {
						holder.historyItemLayout.setVisibility(View.VISIBLE);
						holder.unansweredLayout.setVisibility(View.GONE);
						String namePer = abbreviateName(account.getContactNameOrId());
						holder.nameAsker.setText(namePer);
						
						ImageRequest.create(holder.userPic)
							.setUrl(account.getProfilePhotoUrl())
							.addTransformation(new CircleTransform())
							.setCacheOnDisk(true)
							.setConsiderExif(true)
							.display();
						
						holder.questionOption.setText(item.getQod().getQuestion());
					}
				}
			};
		}.executeTask();
		
		return convertView;
	}

	// Non-premium users only see the first two characters of a name
	private String abbreviateName(String input) {
		// Names stay whole for premium users and when no own account has been set.
		if (account != null && account.getStatus() != UserStatus.PREMIUM) {
			// Takes at most two characters and appends an ellipsis, so "abcdef" becomes "ab…" and
			// "a" becomes "a…".
			return input.substring(0, Math.min(2, input.length())) + '\u2026';
		} else {
			return input;
		}
	}
}

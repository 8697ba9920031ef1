/*
 * Adapter for a list of Vote rows. Each row shows a new-item marker, the partner's circular photo,
 * and the partner's name with age. Tapping a photo opens PartnerProfileActivity with the ids of
 * every vote in the list and the id of the chosen one, so the profile screen can step through
 * them. Rows are recycled through ViewHolder tags, and replaceVotes swaps the whole list.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Vote;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class VoteAdapter extends ArrayAdapter<Vote> {

	final HotOrNotSelectedFragment fragment;

	public VoteAdapter(HotOrNotSelectedFragment fragment) {
		super(fragment.getActivity(), android.R.layout.simple_list_item_1);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view without a holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = App.getLayoutInflater().inflate(R.layout.hotornot_selected_item, null);
			viewHolder = new ViewHolder(this);
			viewHolder.newCircle = (ImageView) convertView.findViewById(R.id.hotornot_selected_new_circle);
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.hotornot_selected_photo);
			viewHolder.text = (TextView) convertView.findViewById(R.id.hotornot_selected_text);
			viewHolder.newText = (TextView) convertView.findViewById(R.id.hotornot_selected_new_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		};

		final Vote vote = getItem(position);
		// new indicator
		if (vote.getReadByVoter() != null && vote.getReadByVoter()) {
			viewHolder.newCircle.setVisibility(View.INVISIBLE);
			viewHolder.newText.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.newCircle.setVisibility(View.VISIBLE);
			viewHolder.newText.setVisibility(View.VISIBLE);
		}

		// load photo
		ImageRequest.create(viewHolder.photo)
			.setLoadingResId(R.drawable.empty_placeholder_s)
			.setStubResId(R.drawable.empty_placeholder_s)
			.setFailResId(R.drawable.empty_placeholder_s)
			.setUrl(vote.getPartner().getProfilePhotoUrl())
			.addTransformation(new CircleTransform())
			.setConsiderExif(true)
			.setCacheOnDisk(true)
			.display();
		// The listener is set again on each bind, so a recycled row opens the profile for its
		// current vote.
		viewHolder.photo.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
			Intent intent = new Intent(fragment.getActivity(), PartnerProfileActivity.class);
			ArrayList<String> profileIds = new ArrayList<String>();
			if (getCount() > 0) {
				for (int idx = 0; idx < getCount(); idx++) {
					// Appending an empty string turns each voted id into a String, with null
					// becoming "null".
					profileIds.add(getItem(idx).getVotedId() + "");
				}
			}
			intent.putExtra("backText", fragment.getString(R.string.drawer_title_section_hotornot));
			intent.putStringArrayListExtra("profileIds", profileIds);
			intent.putExtra("chosenId", vote.getVotedId());
			intent.putExtra("source", "hot_or_not_selected");
			intent.putExtra("notificationCategory", CountDTO.CounterType.LIKE.name());
			// The result comes back to the fragment under request code 202.
			fragment.startActivityForResult(intent, 202);
		}});

		// get name/age
		String text = vote.getPartner().getContactNameOrId();
		// A missing birthday leaves age empty, so the row reads the name followed by ", ". With a
		// birthday 30 years ago it reads "Name, 30".
		String age = "";
		if (vote.getPartner().getProfile().getBirthday1() != null) {
			age += DateUtils.yearsBetween(
				vote.getPartner().getProfile().getBirthday1(), new Date());

		}
		text += ", " + age;
		viewHolder.text.setText(text);
		return convertView;
	}

    /**
     * Clears the adapter, adds every vote, and notifies, so the list shows exactly the given
     * votes.
     */
    public void replaceVotes(List<Vote> votes) {
		clear();
		addAll(votes);
		notifyDataSetChanged();
    }

}

/*
 * Lays out contacts two per list row. The inherited ArrayAdapter holds the flat contact list,
 * getCount reports the number of rows, and getView maps row r to items 2r and 2r+1. Row views are
 * recycled through an OnlineItemHolder kept as the view's tag. Tile taps call
 * OnlineFragment.openPartnerProfile, and each picture loads through ImageRequest with a
 * placeholder before switching to center-crop.
 */
package com.obsatro.android.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.ImageEventListener;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.utils.FontManager;

class OnlineGridAdapter extends ArrayAdapter<ChatContactDTO> {
	/**
	 * Receives tile clicks through openPartnerProfile.
	 */
	final OnlineFragment fragment;

	public OnlineGridAdapter(OnlineFragment fragment, Context context) {
		// The layout id only satisfies the ArrayAdapter constructor; getView inflates online_item
		// itself.
		super(context, android.R.layout.simple_list_item_1);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		if (super.getCount() == 0) {
			return 0;
		} else {
			// Rows are the contact count divided by two, rounded up: 5 contacts give 2 + 1 = 3
			// rows, and 4 give 2.
			return super.getCount() / 2 + super.getCount() % 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// each row shows two items
		position = position * 2;

		// From here on position is the flat index of the left tile, so row 2 binds contacts 4 and
		// 5.
		OnlineItemHolder holder;

		// A new row is inflated and its views are looked up once; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = App.getLayoutInflater().inflate(R.layout.online_item, null);
			holder = new OnlineItemHolder();
			holder.itemContainer = convertView.findViewById(R.id.online_item1);
			holder.picture = (ImageView) convertView.findViewById(R.id.online_item_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.online_item_name_age);
			holder.indicator = (ImageView) convertView.findViewById(R.id.online_item_online_indicator);
			holder.itemContainer2 = convertView.findViewById(R.id.online_item2);
			holder.picture2 = (ImageView) convertView.findViewById(R.id.online_item_pic2);
			holder.nameText2 = (TextView) convertView.findViewById(R.id.online_item_name_age2);
			holder.indicator2 = (ImageView) convertView.findViewById(R.id.online_item_online_indicator2);
			convertView.setTag(holder);
		} else {
			holder = (OnlineItemHolder) convertView.getTag();
		}

		final ChatContactDTO contact1 = getItem(position);

		// The listener is replaced on every bind so a recycled row opens the contact it now shows.
		holder.itemContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fragment.openPartnerProfile(contact1);
			}
		});

		holder.nameText.setText(contact1.getName() + ", " + contact1.getAge());

		// Both branches set the badge and the font, so a recycled row never keeps the previous
		// contact's style: not seen today gives the main-color badge and medium font, otherwise no
		// badge and light font.
		if (!contact1.isProfileSeenToday()) {
			holder.indicator.setBackgroundResource(R.drawable.shape_badge_circle_main_color);
			holder.nameText.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
		} else {
			holder.indicator.setBackground(null);
			holder.nameText.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
		}

		// Reset to CENTER_INSIDE for the placeholder on every bind, because a recycled view may
		// still be CENTER_CROP from its last image; the complete listener switches it back once
		// the image arrives.
		holder.picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ImageRequest.create(holder.picture).setUrl(contact1.getImageUrl()).setLoadingResId(R.drawable.empty_placeholder_m).setStubResId(R.drawable.empty_placeholder_m).setCompleteListener(
			new ImageEventListener() {
				@Override
				public void onEvent(String imageTag, View view) {
					((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
		).setConsiderExif(true).setCacheOnDisk(true).display();

		// Compares against the flat count: with 5 contacts, row 2 starts at position 4, 5 < 5
		// fails, and the right tile is hidden.
		if (position + 1 < super.getCount()) {
			holder.itemContainer2.setVisibility(View.VISIBLE);
			final ChatContactDTO contact2 = getItem(position + 1);

			holder.itemContainer2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fragment.openPartnerProfile(contact2);
				}
			});

			holder.nameText2.setText(contact2.getName() + ", " + contact2.getAge());

			if (!contact2.isProfileSeenToday()) {
				holder.indicator2.setBackgroundResource(R.drawable.shape_badge_circle_main_color);
				holder.nameText2.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
			} else {
				holder.indicator2.setBackground(null);
				holder.nameText2.setTypeface(FontManager.getTypefaceByName("Raleway-Light.ttf"));
			}

			holder.picture2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageRequest.create(holder.picture2).setUrl(contact2.getImageUrl()).setLoadingResId(R.drawable.empty_placeholder_m).setStubResId(R.drawable.empty_placeholder_m).setCompleteListener(
				new ImageEventListener() {
					@Override
					public void onEvent(String imageTag, View view) {
						((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
			).setConsiderExif(true).setCacheOnDisk(true).display();
		} else {
			// INVISIBLE, unlike GONE, still takes its space in the row.
			holder.itemContainer2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}

/*
 * Binds chat request contacts to list rows with a round picture, name, online dot, message preview
 * and a two-step delete control. Tapping delete fades it out and fades the confirm button in, and
 * tapping confirm reports the row position to the listener held by ChatContactAdapter. Previews
 * show as blurred placeholders unless the adapter is highlighted or the contact is customer
 * service or a purchased chat.
 */
package com.obsatro.android.adapters;

import android.animation.Animator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.anim.AnimationStartListener;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.utils.ChatContactFormatter;
import com.obsatro.android.utils.FontManager;
import com.obsatro.android.utils.ResourceStrings;

import java.util.List;

public class ChatRequestsAdapter extends ChatContactAdapter {
	
	public ChatRequestsAdapter(Context context, int textViewResourceId, List<ChatContactDTO> items, PositionListener listener) {
		super(context, textViewResourceId, items);
		super.listener = listener;
	}
	
	@Override
	public void setHighlighted(boolean value) {
		highlighted = value;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatContactDTO item = getItem(position);
		ChatRequestsViewHolder holder = null;

		// A recycled view without a holder tag is inflated afresh, so the holder is never null.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.messaging_conversations_requests_item, null);
			holder = new ChatRequestsViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.messaging_conversations_requests_item_picture);
			holder.contactId = (TextView) convertView.findViewById(R.id.messaging_conversations_requests_item_contact_id);
			holder.onlineIndicator = (ImageView) convertView.findViewById(R.id.messaging_conversations_requests_item_online);
			holder.message = (TextView) convertView.findViewById(R.id.messaging_conversations_requests_item_message);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.messaging_conversations_requests_item_delete_button);
			holder.confirmDeleteButton = convertView.findViewById(R.id.messaging_conversations_requests_item_confirm_delete_button);
			convertView.setTag(holder);
		} else {
			holder = (ChatRequestsViewHolder) convertView.getTag();
		}
		
		final ImageButton deleteButton = holder.deleteButton;
		final View confirmDeleteButton = holder.confirmDeleteButton;

		// A zero-duration run restores a recycled delete button to full opacity, undoing a
		// fade-out left by an earlier tap.
		AnimatorBuilder
			.animate(deleteButton)
			.duration(0)
			.alpha(0.0f,  1.0f)
			.path(-100,0f,0f,0f)
			.start();
		
		deleteButton.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the confirm button's space, so the row does not shift when it fades in.
		confirmDeleteButton.setVisibility(View.INVISIBLE);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimatorBuilder
					.animate(v)
					.duration(500)
					.alpha(1.0f, 0.0f)
					.path(0f, 0f, -100, 0f)
					.start();	
				
				AnimatorBuilder
					.animate(confirmDeleteButton)
					.duration(500)
					.alpha(0.0f, 1.0f)
					.path(100, 0f, 0f, 0f)
					.listener(new AnimationStartListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							// Made visible as the fade-in starts, while its alpha is still 0.
							confirmDeleteButton.setVisibility(View.VISIBLE);
						}
					})
					.start();
			}
		});
		
		confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured when this row was last bound; each bind installs a
				// new listener.
				listener.onPosition(position);
			}
		});
		
		ImageRequest
			.create(holder.picture)
			.setUrl(item.getImageUrl())
			.setLoadingResId(R.drawable.empty_placeholder_s)
			.setStubResId(R.drawable.empty_placeholder_s)
			.setFailResId(R.drawable.empty_placeholder_s)
			.addTransformation(new CircleTransform())
			.setConsiderExif(true)
			.setCacheOnDisk(true)
			.display();
		
		holder.contactId.setText(item.getName());
		
		// A null online flag counts as offline.
		if (item.getOnline() != null && item.getOnline()) {
			holder.onlineIndicator.setBackgroundResource(R.drawable.online_circle);
		} else {
			holder.onlineIndicator.setBackgroundResource(R.drawable.offline_circle);
		}
		
		String message = ChatContactFormatter.format(item, getContext());
		
		// Show a blurred placeholder text instead of the real preview
		if (!highlighted && !item.isCustomerService() && !item.isChatPurchased()) {
			// hashCode % 5 lies in -4..4 and Math.abs maps it to 0..4, so a given preview always
			// picks the same placeholder. A hash of -7 gives -2, then 2, selecting
			// chat_fake_message_2.
			holder.message.setText(ResourceStrings.getStringByName("chat_fake_message_" + Math.abs(message.hashCode() % 5), getContext()));

			// The blur filter needs a software layer because hardware-accelerated drawing ignores
			// mask filters. Its radius is a third of the text size, 10 px for 30 px text.
			holder.message.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.message.getPaint().setMaskFilter(new BlurMaskFilter(holder.message.getTextSize() / 3.0f, BlurMaskFilter.Blur.NORMAL));
		} else {
			// Clearing the filter keeps a row recycled from a blurred one from staying blurred.
			holder.message.getPaint().setMaskFilter(null);
			holder.message.setText(message);
		}

		holder.contactId.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
		// Rows with unread messages show the preview in the medium font, and the others in the
		// default typeface.
		if (item.getUnread() == 0) {
			holder.message.setTypeface(FontManager.getDefaultTypeface());
		} else {
			holder.message.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
		}
		
		return convertView;
	}
}

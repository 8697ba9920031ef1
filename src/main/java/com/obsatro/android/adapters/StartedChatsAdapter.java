/*
 * Binds started chat contacts to list rows with a round picture, online dot, name, message preview
 * and a three-step delete control. A tap on options, and then on delete, fades the tapped button
 * out and the next one in. A tap on confirm reports the row position to the listener from
 * ChatContactAdapter. Customer service rows hide all three controls and always show their real
 * preview. Other previews are blurred placeholders unless the adapter is highlighted or the chat
 * is purchased.
 */
package com.obsatro.android.adapters;

import android.animation.Animator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class StartedChatsAdapter extends ChatContactAdapter {
	
	public StartedChatsAdapter(Context context, int textViewResourceId, List<ChatContactDTO> items, PositionListener listener) {
		super(context, textViewResourceId, items);
		super.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatContactDTO item = getItem(position);
		StartedChatsViewHolder holder = null;
		
		// A recycled view without a holder tag is inflated afresh, so the cast below always has a
		// holder.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.messaging_conversations_started_item, null);
			holder = new StartedChatsViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.messaging_conversations_started_item_picture);
			holder.onlineIndicator = (ImageView) convertView.findViewById(R.id.messaging_conversations_started_item_online);
			holder.name = (TextView) convertView.findViewById(R.id.messaging_conversations_started_item_name);
			holder.message = (TextView) convertView.findViewById(R.id.messaging_conversations_started_item_message);
			holder.optionsButton = convertView.findViewById(R.id.messaging_conversations_started_item_options_button);
			holder.deleteButton = convertView.findViewById(R.id.messaging_conversations_started_item_delete_button);
			holder.confirmDeleteButton = convertView.findViewById(R.id.messaging_conversations_started_item_confirm_delete_button);
			convertView.setTag(holder);
		} else {
			holder = (StartedChatsViewHolder) convertView.getTag();
		}
		
		final View optionsButton = holder.optionsButton;
		final View deleteButton = holder.deleteButton;
		final View confirmDeleteButton = holder.confirmDeleteButton;
		if (!item.isCustomerService()) {
			// A zero-duration run restores the options button to full opacity, undoing a fade-out
			// left by an earlier tap on this recycled row.
			AnimatorBuilder
				.animate(optionsButton)
				.duration(0)
				.alpha(0.0f,  1.0f)
				.path(-100,0f,0f,0f)
				.start();
			
			optionsButton.setVisibility(View.VISIBLE);
			// The delete and confirm buttons start INVISIBLE, keeping their space, and appear only
			// through the tap sequence.
			deleteButton.setVisibility(View.INVISIBLE);
			confirmDeleteButton.setVisibility(View.INVISIBLE);
			
			holder.optionsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimatorBuilder
						.animate(v)
						.duration(500)
						.alpha(1.0f, 0.0f)
						.path(0f, 0f, -100, 0f)
						.start();	
					
					AnimatorBuilder
						.animate(deleteButton)
						.duration(500)
						.alpha(0.0f, 1.0f)
						.path(100, 0f, 0f, 0f)
						.listener(new AnimationStartListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								// Visibility is set when the fade-in starts, so the button turns
								// visible while its alpha is still 0.
								deleteButton.setVisibility(View.VISIBLE);
							}
						})
						.start();
				}
			});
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
								confirmDeleteButton.setVisibility(View.VISIBLE);
							}
						})
						.start();
				}
			});
			confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the row is bound. Binding the row again to a
					// non-customer-service item installs a listener for the new position.
					listener.onPosition(position);
				}
			});
		} else {
			// GONE removes the controls from the layout entirely, so customer service rows have no
			// delete path.
			optionsButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			confirmDeleteButton.setVisibility(View.GONE);
		}
		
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
		
		// A null online flag counts as offline.
		if (item.getOnline() != null && item.getOnline()) {
			holder.onlineIndicator.setBackgroundResource(R.drawable.online_circle);
		} else {
			holder.onlineIndicator.setBackgroundResource(R.drawable.offline_circle);
		}
		
		holder.name.setText(item.getName());

		String message = ChatContactFormatter.format(item, getContext());
		
		// Show a blurred placeholder text instead of the real preview
		if (!highlighted && !item.isCustomerService() && !item.isChatPurchased()) {
			// Math.abs of hashCode % 5 gives 0 to 4, so each preview text maps to a fixed
			// placeholder. A hash of 13 gives 3 and selects chat_fake_message_3.
			holder.message.setText(ResourceStrings.getStringByName("chat_fake_message_" + Math.abs(message.hashCode() % 5), getContext()));
			// The blur filter needs a software layer because hardware-accelerated drawing ignores
			// mask filters. Its radius is a third of the text size, so 36 px text blurs by 12 px.
			holder.message.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.message.getPaint().setMaskFilter(new BlurMaskFilter(holder.message.getTextSize() / 3.0f, BlurMaskFilter.Blur.NORMAL));
		} else {
			holder.message.setText(message);
			// Clearing the filter keeps a row recycled from a blurred one from staying blurred.
			holder.message.getPaint().setMaskFilter(null);
		}
		
		holder.name.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
		// A non-zero unread count switches the preview to the medium font.
		if (item.getUnread() == 0) {
			holder.message.setTypeface(FontManager.getDefaultTypeface());
		} else {
			holder.message.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
		}
		
		return convertView;
	}
}

/*
 * List adapter that shows the chat messages with one contact using three layouts: own message,
 * partner message and partner picture request. Views are cached in a ChatPanelViews holder stored
 * as a view tag keyed by layout id, so a recycled view is reused only when it was built for the
 * same layout. Messages that carry a message id show a pending panel and have that id recorded in
 * a static set. clearMessageId later nulls the id on the matching message and redraws it.
 * setContact must be called before rows are drawn, because getView reads the contact for every
 * row.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.services.GeoRepository;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.activities.ToggleRequest;
import com.obsatro.android.ui.activities.ToggleTask;
import com.obsatro.android.utils.ChatContactFormatter;
import com.obsatro.android.utils.ResourceStrings;

import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatAdapter extends ArrayAdapter {

  /**
   * Ids of pending messages that have been drawn; static, so shared by every ChatAdapter.
   * Filled in getView, drained by clearMessageId.
   */
  private static final Set<Long> drawnMessageIds = new HashSet<>();

  /**
   * This field initializer runs after the ArrayAdapter constructor, so getContext() already
   * returns the context passed in.
   */
  private LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  private boolean readOnly;

  /**
   * Must be set through setContact before getView runs, since the row code uses it without a null
   * check.
   */
  ChatContactDTO contact;

  /**
   * Routes the untyped ArrayAdapter add through addMessage; an argument that is not a
   * ChatMessageDTO throws ClassCastException.
   */
  @Override
  public void add(Object object) {
    this.addMessage((ChatMessageDTO)object);
  }

  @Override
  public int getViewTypeCount() {
    // return the total number of view types. this value should never change
    // at runtime
    return 2;
  }

  /**
   * Type 1 for picture requests and 0 for every other message; the switch in getView fills rows by
   * these same two values.
   */
  @Override
  public int getItemViewType(int position) {
    // return a value between 0 and (getViewTypeCount - 1)
    return ((ChatMessageDTO) getItem(position)).getType() == ChatMessageDTO.Type.REQUEST_FOR_PIC ? 1 : 0;
  }

  public ChatAdapter(Context context, int textViewResourceId) {
    super(context, textViewResourceId);
  }

  public void setContact(ChatContactDTO contact) {
    this.contact = contact;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * Calls super.add rather than add, because the overridden add delegates here and would recurse.
   */
  public void addMessage(ChatMessageDTO object) {
    super.add(object);
  }

  /**
   * Appends all messages, then sorts the whole list by ascending timestamp, so out-of-order
   * batches end up chronological; for example timestamps 30 and 10 added to an existing 20 give
   * 10, 20, 30.
   */
  public void addMessages(List<ChatMessageDTO> chatMessageDTOs) {
    addAll(chatMessageDTOs);
    sort(new Comparator<ChatMessageDTO>() {
      @Override
      public int compare(ChatMessageDTO lhs, ChatMessageDTO rhs) {
        return compareTimestamps(lhs, rhs);
      }

      public int compareTimestamps(ChatMessageDTO rs1, ChatMessageDTO rs2) {
        return Long.valueOf(rs1.getTs()).compareTo(rs2.getTs());
      }
    });
    notifyDataSetChanged();
  }

  /**
   * Acts only on ids that getView has recorded. It clears the id on the first message that carries
   * it, so that row redraws without the pending panel, and then stops searching.
   */
  public synchronized void  clearMessageId(long messageId) {
    if (drawnMessageIds.contains(messageId)) {
      try {
        for (int i = 0; i < getCount(); i++) {
          ChatMessageDTO message = (ChatMessageDTO) getItem(i);
          // Long.equals compares values, so it matches boxed ids that a reference comparison could
          // miss.
          if (Long.valueOf(messageId).equals(message.getMessageId())) {
            message.setMessageId(null);
            notifyDataSetChanged();
            break;
          }
        }
      } catch (Exception e) {
        // do nothing
      } finally {
        // Removed even when the lookup fails, so each id is handled at most once.
        drawnMessageIds.remove(messageId);
      }

    }
  }

  /**
   * Builds or reuses a row view: it picks the layout, fills the text or the picture request
   * buttons by view type, then sets the pending state, the time, and for non-own rows the name,
   * region, avatar and profile link.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ChatPanelViews holder;
    int viewType = getItemViewType(position);
    final ChatMessageDTO item = (ChatMessageDTO) getItem(position);
    MessageLayoutType type;
    if (item.getMine()) {
      type = MessageLayoutType.ME;
    } else {
      type = MessageLayoutType.PARTNER;
    }

    //PICTURE_REQUEST type
    if(viewType == 1 && type == MessageLayoutType.PARTNER) {
      // Only partner requests switch layout; an own picture request keeps the ME layout and is
      // filled in the viewType 1 branch with a fixed label.
      type = MessageLayoutType.PICTURE_REQUEST;
    }
    // The tag is keyed by layout id: a recycled view built for another layout has no tag under
    // this key, so a fresh view is inflated.
    if (convertView == null || convertView.getTag(type.getLayout()) == null) {
      holder = new ChatPanelViews();
      if(type == MessageLayoutType.PICTURE_REQUEST) {
        convertView = inflater.inflate(type.getLayout(), parent, false);
        holder.primaryButton = (Button) convertView.findViewById(R.id.chat_message_item_picture_req_yes);
        holder.secondaryButton = (Button) convertView.findViewById(R.id.chat_message_item_picture_req_no);
        holder.firstPanel = convertView.findViewById(R.id.buttons_layout);
      } else {
        convertView = inflater.inflate(type.getLayout(), parent, false);

        holder.titleText = (TextView) convertView.findViewById(R.id.chat_message_item_plain_text);
      }

      // Only ME holders get the pending panel and message container; partner and picture request
      // holders leave them null.
      if (type == MessageLayoutType.ME) {
        holder.labelText = (TextView) convertView.findViewById(R.id.chat_message_me);
        holder.secondPanel = convertView.findViewById(R.id.pending_layout);
        holder.thirdPanel = convertView.findViewById(R.id.message_container);
      } else {
        holder.imageView = (ImageView) convertView.findViewById(R.id.chat_message_item_picture);
        holder.divider = convertView.findViewById(R.id.chat_message_partner_details);
        holder.subtitleText = (TextView) convertView.findViewById(R.id.chat_message_contact_name);
        holder.footerText = (TextView) convertView.findViewById(R.id.chat_message_contact_region);
      }

      holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.chat_message_item_layout);
      holder.valueText = (TextView) convertView.findViewById(R.id.chat_message_time);

      convertView.setTag(type.getLayout(), holder);
    } else {
      holder = (ChatPanelViews) convertView.getTag(type.getLayout());
    }

    switch (viewType) {
      case 0: {
        String value = ChatContactFormatter.format(item, getContext());
        holder.titleText.setText(value);
        // Text shows in clear only for purchased chats or customer-service contacts. Otherwise one
        // of five placeholder strings replaces it: Math.abs(hash % 5) gives 0 to 4, so the same
        // message text always maps to the same placeholder.
        if (contact.isChatPurchased() || contact.isCustomerService()) {
          // Clears any blur a recycled view may still carry from an earlier row.
          holder.titleText.getPaint().setMaskFilter(null);
        } else {
          // without a purchased chat a blurred placeholder text is shown instead of the message
          holder.titleText.setText(ResourceStrings.getStringByName("chat_fake_message_" + Math.abs(value.hashCode() % 5), getContext()));
          // The blur radius is a third of the text size, for example 42 px text gives a 14 px
          // blur.
          holder.titleText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          holder.titleText.getPaint().setMaskFilter(new BlurMaskFilter(holder.titleText.getTextSize() / 3, BlurMaskFilter.Blur.NORMAL));
        }
      }
      break;

      case 1: {
        // Any status other than UNANSWERED counts as answered and hides the buttons.
        final boolean isAnswered = item.getPictureRequestStatus() != ChatMessageDTO.PictureRequestStatus.UNANSWERED;
        if (type != MessageLayoutType.ME) {
          if (isAnswered) {
            holder.firstPanel.setVisibility(View.GONE);
          } else {
            holder.firstPanel.setVisibility(View.VISIBLE);
            // Re-enabled and recoloured on each bind, since a recycled row may still show a
            // previous request's disabled buttons.
            holder.primaryButton.setEnabled(true);
            holder.secondaryButton.setEnabled(true);
            holder.primaryButton.setTextColor(getContext().getResources().getColor(R.color.main_action_color));
            holder.secondaryButton.setTextColor(getContext().getResources().getColor(R.color.main_action_color));
            holder.primaryButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Sends an allow toggle for the contact's user and marks the item ALLOWED locally,
                // so a later redraw hides the buttons; meanwhile both buttons are disabled and
                // only the tapped one keeps the action colour.
                ToggleTask task = new ToggleTask();
                task.executeTask(new ToggleRequest(contact.getUserId(), true));
                item.setPictureRequestStatus(ChatMessageDTO.PictureRequestStatus.ALLOWED);
                holder.primaryButton.setEnabled(false);
                holder.secondaryButton.setEnabled(false);
                holder.primaryButton.setTextColor(getContext().getResources().getColor(R.color.main_action_color));
                holder.secondaryButton.setTextColor(getContext().getResources().getColor(R.color.pic_req_btn_text_grey));
              }
            });
            holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Mirror of the allow button: sends a deny toggle, marks the item DENIED and greys
                // out the allow button.
                ToggleTask task = new ToggleTask();
                task.executeTask(new ToggleRequest(contact.getUserId(), false));
                item.setPictureRequestStatus(ChatMessageDTO.PictureRequestStatus.DENIED);
                holder.primaryButton.setEnabled(false);
                holder.secondaryButton.setEnabled(false);
                holder.secondaryButton.setTextColor(getContext().getResources().getColor(R.color.main_action_color));
                holder.primaryButton.setTextColor(getContext().getResources().getColor(R.color.pic_req_btn_text_grey));
              }
            });
          }
        } else {
          holder.titleText.setText(getContext().getString(R.string.REQUEST_FOR_PIC));
        }
      }
      break;
      default:
        break;
    }
    // A non-null message id marks the message as pending, which shows the pending panel and
    // records the id so clearMessageId can act on it later.
    if (item.getMessageId() != null) {
      holder.secondPanel.setVisibility(View.VISIBLE);
      holder.thirdPanel.setBackgroundResource(R.drawable.message_background);
      // Records that this id is drawn, so clearMessageId acts on it later.
      drawnMessageIds.add(item.getMessageId());
    } else if(holder.secondPanel != null) {
      // Made invisible rather than gone, so the row keeps its size when the pending state ends.
      holder.secondPanel.setVisibility(View.INVISIBLE);
    }

    // Formats the timestamp as relative time in the language from GeoRepository; a new PrettyTime
    // is built for each row.
    PrettyTime p = new PrettyTime(new Locale(GeoRepository.getInstance().getLanguageCode()));

    holder.valueText.setText(p.format(new Date(item.getTs())));
    // Partner and picture request rows also show the contact's region, name and a round avatar,
    // which is cached on disk.
    if (type != MessageLayoutType.ME) {
      holder.footerText.setText(contact.getRegion());
      holder.subtitleText.setText(contact.getName());
      ImageRequest.create(holder.imageView)
          .setLoadingResId(R.drawable.empty_placeholder_s)
          .setStubResId(R.drawable.empty_placeholder_s)
          .setFailResId(R.drawable.empty_placeholder_s)
          .setUrl(contact.getImageUrl())
          .addTransformation(new CircleTransform())
          .setConsiderExif(true)
          .setCacheOnDisk(true)
          .display()
      ;
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping a customer-service avatar does nothing; any other avatar opens the partner
          // profile with a back label to the chat and source "chat".
          if (!contact.isCustomerService()) {
            Intent intent = PartnerProfileActivity.createIntent(contact.getUserId(), getContext().getResources().getString(R.string.partner_profile_back_to_chat), getContext());
            intent.putExtra("source", "chat");
            getContext().startActivity(intent);
          }
        }
      });
    }

    return convertView;
  }

}

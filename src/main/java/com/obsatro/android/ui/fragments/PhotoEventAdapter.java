/*
 * Binds photo events for PhotoEventsFragment into rows of a SelectableAdapter. getView reuses rows
 * through PhotoEventViewHolder and loads the partner's photo, blurred when the fragment reports
 * the item unavailable. It also picks an icon by event type, builds the text from a resource named
 * after the type, and tints the icon by read state. onItemChecked adds feature mask 1 to every
 * event sharing the checked partner. onItemsSelected marks events of the given partner ids as read
 * and redraws once.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.BlurTransformation;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.PhotoEvent;
import com.obsatro.android.utils.ResourceStrings;

import java.util.ArrayList;

class PhotoEventAdapter extends SelectableAdapter<PhotoEvent> {

    /**
     * Kept with its concrete type for isItemAvailable, maskName, activity and resources.
     */
    final PhotoEventsFragment fragment2;

    PhotoEventAdapter(PhotoEventsFragment fragment) {
        super(fragment);
        fragment2 = fragment;
    }


    @Override
    protected void onItemChecked(int i) {
        PhotoEvent photoEvent = (PhotoEvent) getItem(i);
        String id = photoEvent.getPartner().getId();

        for (int j = 0; j < getCount(); ++j) {
            if (((PhotoEvent) getItem(j)).getPartner() != null && ((PhotoEvent) getItem(j)).getPartner().getId().equals(id)) {
                ((PhotoEvent) getItem(j)).getPartner().addFeatureMask(1);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoEventViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its looked-up children are
        // stored in the tag for reuse.
        if (convertView == null) {
            convertView = App.getLayoutInflater().inflate(R.layout.photo_event_item, null);
            holder = new PhotoEventViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo_event_photo);
            holder.iconView = (ImageView) convertView.findViewById(R.id.photo_event_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.photo_event_text);
            holder.onlineIndicator = convertView.findViewById(R.id.photo_event_online);
            convertView.setTag(holder);
        } else {
            holder = (PhotoEventViewHolder) convertView.getTag();
        }

        PhotoEvent item = (PhotoEvent) getItem(position);

        // Rows whose event has no partner skip all binding.
        if (item.getPartner() != null) {
            ImageRequest imageRequest = ImageRequest.create(holder.photoView)
                    .setCacheOnDisk(true)
                    .setConsiderExif(true)
                    .setStubResId(R.drawable.empty_placeholder_s)
                    .setUrl(item.getPartner().getProfilePhotoUrl());

            if (!fragment2.isItemAvailable(position))
                imageRequest.addTransformation(new BlurTransformation());

            imageRequest.display();

            int iconId;
            // Only PHOTO_RELEASED gets the release icon; every other type falls to the upload
            // icon.
            switch (item.getType()) {
                case PHOTO_RELEASED:
                    iconId = R.drawable.icon_prof_release_act;
                    break;
                default:
                    iconId = R.drawable.icon_upload;
                    break;
            }

            // The text resource is named notification_text_ plus the type name and formatted with
            // the fragment's masked contact name.
            String text = ResourceStrings.getFormattedStringByName("notification_text_" + item.getType().name(), fragment2.getActivity(),
                    new Object[]{fragment2.maskName(item.getPartner().getContactNameOrId())});

            holder.iconView.setImageDrawable(fragment2.getResources().getDrawable(iconId));
            // Unread events are tinted with the action colour and read ones grey.
            int color = item.isRead() ? R.color.dark_grey : R.color.main_action_color;
            holder.iconView.setColorFilter(fragment2.getResources().getColor(color));

            holder.textView.setText(text);

            holder.onlineIndicator.setVisibility(item.getPartner().isOnline() ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }


    @Override
    public void onItemsSelected(ArrayList<Integer> positions, ArrayList<String> ids) {
        if (ids != null) {
            boolean refresh = false;

            for (String id : ids) {
                for (int i = 0; i < getCount(); ++i) {
                    PhotoEvent photoEvent = (PhotoEvent) getItem(i);
                    if ((photoEvent != null) && (photoEvent.getPartner() != null) && (photoEvent.getPartner().getId().equals(id))) {
                        photoEvent.setRead(true);
                        refresh = true;
                    }
                }
            }

            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }
}

/*
 * Draws compliment rows for ComplimentsFragment: the sender's photo, a type icon, type-specific
 * text and an online marker. The fragment decides which rows are available and how names are
 * masked. Selection callbacks update the partner or the read flag on every row from the same
 * partner.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.image.BlurTransformation;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.Compliment;
import com.obsatro.android.utils.ResourceStrings;

import java.util.ArrayList;

class ComplimentsAdapter extends SelectableAdapter<Compliment> {
    final ComplimentsFragment owner;

    ComplimentsAdapter(ComplimentsFragment frag) {
        super(frag);
        owner = frag;
    }

    @Override
    protected void onItemChecked(int pos) {
        // Applies the mask to the partner of every row whose partner id matches the checked row,
        // so all compliments from that sender change together.
        String userId = ((Compliment) getItem(pos)).getPartner().getId();

        for (int i = 0; i < getCount(); i++) {
            if (((Compliment) getItem(i)).getPartner() != null && ((Compliment) getItem(i)).getPartner().getId().equals(userId)) {
                ((Compliment) getItem(i)).getPartner().addFeatureMask(1);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplimentViewHolder vholder;
        // A row is inflated only when none is offered for reuse. Recycled rows get their views
        // from the holder in the tag.
        if (convertView == null) {
            convertView = App.getLayoutInflater().inflate(R.layout.compliment_item, null);
            vholder = new ComplimentViewHolder();
            vholder.photoView = (ImageView)convertView.findViewById(R.id.compliment_photo);
            vholder.iconView = (ImageView)convertView.findViewById(R.id.compliment_icon);
            vholder.textView = (TextView)convertView.findViewById(R.id.compliment_text);
            vholder.onlineIndicator = convertView.findViewById(R.id.compliment_online);
            convertView.setTag(vholder);
        } else {
            vholder = (ComplimentViewHolder) convertView.getTag();
        }

        Compliment item = (Compliment)getItem(position);

        ImageRequest photoRequest = ImageRequest.create(vholder.photoView).setUrl(item.getPartner() != null ? item.getPartner().getProfilePhotoUrl() : null).setLoadingResId(R.drawable.empty_placeholder_s).setStubResId(R.drawable.empty_placeholder_s).setFailResId(R.drawable.empty_placeholder_s).setConsiderExif(true).setCacheOnDisk(true);
        // Rows with no partner, or that the fragment reports as unavailable, get a blurred photo.
        // With no partner the URL is null and the placeholder shows.
        if (item.getPartner() == null || !owner.isItemAvailable(position)) {
            photoRequest.addTransformation(new BlurTransformation());
        }
        photoRequest.addTransformation(new CircleTransform());
        photoRequest.display();


        int iconId;
        // Favorite compliments get the favorite icon, and every other type gets the heart.
        switch (item.getType()) {
            case FAVORITE:
                iconId = R.drawable.icon_fav_act;
                break;
            default:
                iconId = R.drawable.icon_heart;
        }
        vholder.iconView.setImageDrawable(owner.getResources().getDrawable(iconId));

        // Read compliments are tinted grey and unread ones use the accent color.
        int iconColor = item.isRead() ? R.color.dark_grey : R.color.main_action_color;
        vholder.iconView.setColorFilter(owner.getResources().getColor(iconColor));

        // The resource name comes from the type, so FAVORITE reads notification_text_FAVORITE. It
        // is formatted with the masked partner name, and an empty string is masked when there is
        // no partner.
        vholder.textView.setText(ResourceStrings.getFormattedStringByName("notification_text_" + item.getType().name(), getContext(),
                owner.maskName(item.getPartner() != null ? item.getPartner().getContactNameOrId() : "")
                )
        );

        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
        // online state changes.
        vholder.onlineIndicator.setVisibility(item.getPartner() != null && item.getPartner().isOnline() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    @Override
    public void onItemsSelected(ArrayList<Integer> positions, ArrayList<String> ids) {
        // Rows are matched by partner id, not by the given positions, and each compliment from a
        // selected partner is marked read. The list refreshes only if at least one row changed.
        if (ids != null) {
            boolean changed = false;
            for (String id : ids) {
                for (int i = 0; i < getCount(); i++) {
                    Compliment item = (Compliment) getItem(i);
                    if (item != null && item.getPartner() != null && item.getPartner().getId().equals(id)) {
                        item.setRead(true);
                        changed = true;
                    }
                }
            }
            if (changed) {
                notifyDataSetChanged();
            }
        }
    }



}

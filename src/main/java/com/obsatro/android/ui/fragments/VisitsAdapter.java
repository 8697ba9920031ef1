/*
 * Binds each Visit to a row: the partner's photo cropped to a circle, blurred when there is no
 * partner or VisitsFragment reports the position as unavailable, a masked name, the age, an online
 * dot and a marker for unread visits. Row views are recycled through a VisitViewHolder kept in the
 * tag. The selection hooks of SelectableAdapter add feature mask 1 to a checked visit's partner
 * and mark visits read by partner id.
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
import com.obsatro.android.model.Visit;

import java.util.ArrayList;

class VisitsAdapter extends SelectableAdapter<Visit> {

    final VisitsFragment visitsFragment;

    VisitsAdapter(final VisitsFragment fragment) {
        super(fragment);
        visitsFragment = fragment;
    }

    @Override
    protected void onItemChecked(int position) {
        // Visits without a partner are skipped; otherwise feature mask 1 is added to the partner
        // object held in the list.
        if(getItem(position).getPartner() != null) {
            getItem(position).getPartner().addFeatureMask(1);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        VisitViewHolder holder;
        if (view == null) {
            view = App.getLayoutInflater().inflate(R.layout.visit_item, null);
            holder = new VisitViewHolder();
            holder.photo = (ImageView) view.findViewById(R.id.visitor_photo);
            holder.text = (TextView) view.findViewById(R.id.visitor_text);
            holder.age = (TextView) view.findViewById(R.id.visitor_age);
            holder.onlineIndicator = view.findViewById(R.id.visitor_online);
            holder.newIndicator = view.findViewById(R.id.visitor_new_circle);
            view.setTag(holder);
        }
        else {
            holder = (VisitViewHolder) view.getTag();
        }
        Visit visit = getItem(position);
        // A visit without a partner passes a null URL; the same placeholder drawable is set for
        // the loading, stub and fail states.
        ImageRequest photoRequest = ImageRequest.create(holder.photo)
                .setUrl(visit.getPartner() != null ? visit.getPartner().getProfilePhotoUrl() : null)
                .setLoadingResId(R.drawable.empty_placeholder_s)
                .setStubResId(R.drawable.empty_placeholder_s)
                .setFailResId(R.drawable.empty_placeholder_s)
                .setConsiderExif(true)
                .setCacheOnDisk(true);

        if(visit.getPartner() == null || !visitsFragment.isItemAvailable(position)) {
            // The blur is added before the circle crop.
            photoRequest.addTransformation(new BlurTransformation());
        }

        photoRequest.addTransformation(new CircleTransform()).display();
        // With a partner, the masked name gets a trailing comma and the age a leading space, so
        // the row reads like "<name>, 27"; without a partner both texts are empty.
        holder.text.setText(visit.getPartner() != null ? visitsFragment.maskName(visit.getPartner().getContactNameOrId()) + "," : "");
        // getProfile is used without a null check, so a partner must carry a profile here.
        holder.age.setText(visit.getPartner() != null ? " " + visit.getPartner().getProfile().getAge() : "");
        // An offline partner gets INVISIBLE, which keeps the dot's space; a read visit hides the
        // new marker with GONE, which removes it from the layout.
        holder.onlineIndicator.setVisibility(visit.getPartner() != null && visit.getPartner().isOnline() ? View.VISIBLE : View.INVISIBLE);
        holder.newIndicator.setVisibility(visit.getRead()? View.GONE : View.VISIBLE);
        return view;
    }


    @Override
    public void onItemsSelected(ArrayList<Integer> positions, ArrayList<String> partnerIds) {
        // Marks every visit whose partner id is in the list as read, and one id can match several
        // visits. Null items and visits without a partner are skipped. The list is redrawn only when something changed.
        if (partnerIds == null) return;
        boolean changed = false;
        for (String partnerId : partnerIds) {
            for (int i = 0; i < getCount(); i++) {
                Visit item = getItem(i);
                if (item != null && item.getPartner() != null) {
                    if (item.getPartner().getId().equals(partnerId)) {
                        item.setRead(true);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }
}

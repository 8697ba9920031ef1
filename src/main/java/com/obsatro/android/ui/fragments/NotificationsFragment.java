/*
 * Shows partner thumbnails for one notification counter, taken from the list passed to
 * newInstance. The item at position n binds to views whose IDs are looked up by the names
 * notification_n_layout and notification_n_image, so the layout has to provide such a pair for
 * every position in the list. Tapping anywhere on the view reports the counter type to the
 * navigation footer, if one was given.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsatro.android.R;
import com.obsatro.android.image.BlurTransformation;
import com.obsatro.android.image.CircleTransform;
import com.obsatro.android.image.ImageRequest;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.UserStatus;

import java.util.Collections;
import java.util.List;

public class NotificationsFragment extends Fragment {

    CountDTO.CounterType counterType;
    NavigationFooterFragment navigationFooter;
    private List<PartnerItem> items = Collections.emptyList();
    private OwnAccount account;

    /**
     * The values are kept in plain fields, not in arguments, so a fragment the framework recreates
     * from saved state starts with the empty list and a null counter type, footer and account.
     */
    public static NotificationsFragment newInstance(List<PartnerItem> items, CountDTO.CounterType counterType, OwnAccount account, NavigationFooterFragment navigationFooter) {
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.items = items;
        fragment.counterType = counterType;
        fragment.navigationFooter = navigationFooter;
        fragment.account = account;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_notification, container, false);
        int position = 0;
        for (PartnerItem item : items) {
            bindItem(result, position, item);
            position++;
        }

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationFooter != null) {
                    navigationFooter.notifyCounterClicked(counterType);
                }
            }
        });

        return result;
    }

    private void bindItem(View result, int position, PartnerItem item) {
        View showHolder = result.findViewById(getViewId(position, "layout"));
        // Each bound slot is made visible; slots past the item count keep whatever visibility the
        // layout gives them.
        showHolder.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView)result.findViewById(getViewId(position, "image"));
        ImageRequest imageRequest = ImageRequest.create(imageView)
                .setUrl(item.imageUrl)
                .setLoadingResId(R.drawable.empty_placeholder_s)
                .setStubResId(R.drawable.empty_placeholder_s)
                .setFailResId(R.drawable.empty_placeholder_s)
                .setConsiderExif(true)
                .setCacheOnDisk(true);
        // Images are blurred unless the feature check passes; every image is then cropped to a
        // circle.
        if (!hasFeature(position)) {
            imageRequest.addTransformation(new BlurTransformation());
        }
        imageRequest.addTransformation(new CircleTransform());
        imageRequest.display();
    }

    /**
     * A throwaway PartnerAccount is used only to evaluate the item's feature mask. Premium
     * accounts see every image unblurred; others only when feature 1 is set in the item's mask.
     */
    private boolean hasFeature(int position) {
        PartnerAccount temp = new PartnerAccount();
        temp.setFeatureMask(items.get(position).featureMask);
        return (account != null && account.getStatus() == UserStatus.PREMIUM) || temp.featureAvailable(1);
    }

    /**
     * getIdentifier returns 0 when no ID with that name exists in the app's package.
     */
    private int getViewId(int position, String suffix) {
        return getResources().getIdentifier("notification_"+position+"_"+suffix, "id", getActivity().getApplicationInfo().packageName);
    }

}

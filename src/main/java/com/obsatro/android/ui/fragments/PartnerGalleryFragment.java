/*
 * Shows a partner's photo URLs in a list, with an overlay that either asks for photo permission or
 * offers a paid unlock. newInstance packs every input into the arguments bundle, onCreate reads
 * the URLs, and onCreateView builds the views and picks the overlay from the feature mask. On the
 * unlock path, an ItemCountTask fetches a price, and showUnlockPrice wires the button to open
 * UnlockPartnerMenuFragment or to start an ItemActionTask. That task reports back through
 * onActionSucceeded and onActionFailed. The loadTask and purchaseTask fields hold the in-flight
 * tasks and are cleared when each one finishes.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.PartnerPhotoAdapter;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.async.ItemCountTask;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.PartnerProfileGalleryActivity;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.ResourceStrings;

import java.util.ArrayList;

public class PartnerGalleryFragment extends Fragment implements ItemActionListener {

    private ArrayList<String> imageUrls;

    private LinearLayout unlockOverlay;
    private RelativeLayout unlockButtonContainer;
    private TextView titleView, amountView, buttonView;

    private PartnerPhotoAdapter galleryAdapter;

    /**
     * Non-null while a purchase is running; startPurchase ignores further clicks until a result
     * callback clears it.
     */
    private ItemActionTask purchaseTask;
    /**
     * Pending price lookup; cleared by its own callbacks and cancelled in onDestroyView.
     */
    ItemCountTask loadTask;

    /**
     * The bundle keys written here are the ones read back throughout the fragment, so renaming one
     * means changing every read.
     */
    public static PartnerGalleryFragment newInstance(ArrayList<String> imageUrls, String id, int featureMask,
            boolean globalPermission, boolean permissionToAskForPhoto, boolean ownImageStatus) {
        PartnerGalleryFragment gp = new PartnerGalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("urls", imageUrls);
        args.putString("partnerId", id);
        args.putInt("featureMask", featureMask);
        args.putBoolean("globalPermission", globalPermission);
        args.putBoolean("permissionToAskForPhoto", permissionToAskForPhoto);
        args.putBoolean("ownImageStatus", ownImageStatus);
        gp.setArguments(args);
        return gp;
    }

    /**
     * Android re-creates fragments through the public no-argument constructor, which is why inputs
     * travel in the arguments bundle.
     */
    public PartnerGalleryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list starts empty.
        imageUrls = getArguments() != null ? getArguments().getStringArrayList("urls") : new ArrayList<String>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_plus, container, false);

        galleryAdapter = new PartnerPhotoAdapter(getActivity());

        unlockOverlay = (LinearLayout) view.findViewById(R.id.partner_profile_photos_unlock_overlayer);
        titleView = (TextView) view.findViewById(R.id.txt_diamonds_unlock_overlayer_title);
        amountView = (TextView) view.findViewById(R.id.txt_diamonds_unlock_overlayer_amount);
        buttonView = (TextView) view.findViewById(R.id.txt_diamonds_unlock_overlayer_button);
        unlockButtonContainer = (RelativeLayout) view.findViewById(R.id.rl_diamonds_unlock_overlayer_button);
        ImageView diamond = (ImageView) view.findViewById(R.id.img_diamonds_unlock_overlayer_diamond);

        int whiteColor = getResources().getColor(android.R.color.white);
        diamond.setColorFilter(whiteColor);

        ((ListView) view.findViewById(R.id.gallery_plus_photos_grid)).setAdapter(galleryAdapter);
        galleryAdapter.addAll(imageUrls);
        galleryAdapter.notifyDataSetChanged();

        PartnerAccount partnerAccount = new PartnerAccount();
        partnerAccount.setFeatureMask(getArguments().getInt("featureMask", 0));

        // When the mask reports feature 2 or 8, the permission prompt is shown instead of the
        // price-driven unlock overlay.
        if (partnerAccount.featureAvailable(2) || partnerAccount.featureAvailable(8)) {
            showPhotoPermissionPrompt();
        } else {
            showUnlockOverlay();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any price lookup still pending when the views go away; its onCancelled then
        // clears loadTask.
        if (loadTask != null) loadTask.cancelTask();
    }

    private void showUnlockOverlay() {
        if (getArguments() != null) {
            unlockOverlay.setVisibility(View.VISIBLE);

            final FeatureType featureType;
            // Without global permission the price is looked up for ASK_FOR_PICTURES_PERMISSION,
            // otherwise for VIEW_PROFILE. The value is final so the anonymous task and the click
            // listener can capture it.
            if (!getArguments().getBoolean("globalPermission", false)) {
                featureType = FeatureType.ASK_FOR_PICTURES_PERMISSION;
            } else {
                featureType = FeatureType.VIEW_PROFILE;
            }

            // onPostExecute passes the result to onCountComputed, which clears loadTask before
            // showing the price.
            loadTask = new ItemCountTask(featureType) {
                @Override
                protected void onPostExecute(Integer o) {
                    onCountComputed((Integer) o);
                }

                @Override
                protected void onCountComputed(Integer count) {
                    loadTask = null;
                    showUnlockPrice(count, featureType);
                }

                @Override
                protected void onCancelled() {
                    loadTask = null;
                }
            };
            loadTask.executeTask(new Void[0]);
        }

    }

    @Override
    public void onActionSucceeded(FeatureType featureType, String partnerId) {

        // Cancels and clears the finished task so a later click can start a new purchase.
        if (purchaseTask != null) {
            purchaseTask.cancelTask();
            purchaseTask = null;
        }

        switch (featureType) {
            case VIEW_PROFILE:
                // A VIEW_PROFILE success assumes the host is a PartnerProfileGalleryActivity and
                // asks it to reload the partner.
                PartnerProfileGalleryActivity partnerPageActivity = (PartnerProfileGalleryActivity) getActivity();
                partnerPageActivity.loadPartnerAccount();
                break;
            case ASK_FOR_PICTURES_PERMISSION:
                showPhotoPermissionPrompt();
                break;
        }

        // Announces the purchase locally with the feature type and partner id, which is "" when
        // the argument is missing.
        Intent intent = new Intent("feature_purchase");
        intent.putExtra("featureType", featureType);
        intent.putExtra("partnerId", getArguments().getString("partnerId", ""));
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        localBroadcastManager.sendBroadcast(intent);

    }

    @Override
    public void onActionFailed(FeatureType featureType) {

        if (purchaseTask != null) {
            purchaseTask.cancelTask();
            purchaseTask = null;
        }

        // Other feature types keep "unknown" as the source passed to the diamond purchase screen.
        String source = "unknown";
        switch (featureType) {
            case VIEW_PROFILE:
                source = SourceType.PARTNER_PROFILE_GALLERY_VIEW_PROFILE.getName();
                break;
            case ASK_FOR_PICTURES_PERMISSION:
                source = SourceType.PARTNER_PROFILE_GALLERY_ASK_PHOTO_PERMISSION.getName();
                break;
        }
        BuyDiamondsActivity.start(getActivity(), source);

    }

    private void showUnlockPrice(int unlockPrice, final FeatureType featureType) {
        if (getArguments() != null) {
            // The label's resource name is built from the enum name, for example
            // coins_unlock_view_pictures_VIEW_PROFILE.
            buttonView.setText(ResourceStrings.getStringByName("coins_unlock_view_pictures_" + featureType.name(), this.getActivity()));
            // A price of zero or less leaves the amount text unchanged and attaches no click
            // listener.
            if (unlockPrice > 0) {
                amountView.setText(String.valueOf(unlockPrice));
                unlockButtonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the feature is the photo-permission request and
                        // permissionToAskForPhoto is false, a menu dialog opens instead of a
                        // purchase.
                        if (getArguments() != null
                                && !getArguments().getBoolean("permissionToAskForPhoto")
                                && featureType == FeatureType.ASK_FOR_PICTURES_PERMISSION) {

                            UnlockPartnerMenuFragment.newInstance(getArguments().getBoolean("ownImageStatus")).show(getFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
                        } else {
                            startPurchase(featureType);
                        }
                    }
                });
            }
        }
    }

    /**
     * The null check keeps a second click from starting a parallel purchase.
     */
    final void startPurchase(FeatureType featureType) {
        if (purchaseTask == null) {
            purchaseTask = new ItemActionTask(featureType, getArguments().getString("partnerId", ""), this);
            purchaseTask.executeTask(new Void[0]);
        }
    }

    private void showPhotoPermissionPrompt() {
        unlockOverlay.setVisibility(View.VISIBLE);
        // INVISIBLE hides the unlock button but keeps its layout space.
        unlockButtonContainer.setVisibility(View.INVISIBLE);
        titleView.setText(getResources().getString(R.string.partner_profile_asked_to_share_picture_no_username));
    }
}

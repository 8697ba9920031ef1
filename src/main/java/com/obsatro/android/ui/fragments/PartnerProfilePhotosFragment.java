/*
 * Shows a partner's profile photos in a list, or a placeholder asking the partner to upload one,
 * and covers the list with a diamond-priced unlock or ask-to-share overlay when the viewer may not
 * see everything. The two accounts come from newInstance or saved state; if either is missing,
 * loadPartnerAccount fetches them with PartnerPreviewTask and onPartnerAccountLoaded hands them to
 * showPhotos, which picks what to display. Prices come from ItemCountTask in startFeatureTask and
 * are wired to buttons by updateUnlockOverlay, whose taps run ItemActionTask; its outcome returns
 * through onActionSucceeded or onActionFailed. Success is announced as a local "feature_purchase"
 * broadcast, which every instance's featureReceiver for the same partnerId handles; the receiver
 * is registered in onResume and removed in onDestroyView.
 */
package com.obsatro.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.PartnerPhotoAdapter;
import com.obsatro.android.adapters.PhotoClickListener;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.async.ItemCountTask;
import com.obsatro.android.async.PartnerPreviewListener;
import com.obsatro.android.async.PartnerPreviewTask;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.ui.activities.AccountCallback;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.OwnProfilePhotoUploadActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.activities.PartnerProfileGalleryActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.ResourceStrings;
import com.obsatro.android.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class PartnerProfilePhotosFragment extends Fragment implements ItemActionListener {

    /**
     * Set by newInstance, replaced by load results and restored from saved state; if either
     * account is null when the view is built, a load is started instead of rendering.
     */
    PartnerAccount partnerAccount;
    OwnAccount ownAccount;
    /**
     * Also stored in the arguments Bundle, so it survives recreation; it is the key that
     * broadcasts must match before featureReceiver acts on them.
     */
    String partnerId;
    /**
     * Nulled by its own callbacks once the price arrives or the task is cancelled.
     */
    ItemCountTask featureTask;
    /**
     * Only forwarded to the load task; it is not written to saved state, so after recreation it is
     * whatever newInstance left, or null.
     */
    private ProfileSelection profileSelection;
    /**
     * Set in onAttach by a cast, so the host must be a PartnerProfileActivity or attaching throws
     * ClassCastException.
     */
    private PartnerProfileActivity hostActivity;
    private View rootView;
    private PartnerPhotoAdapter photoAdapter;
    private ListView photoList;
    /**
     * Toggles between the photo list and the progress indicator: showFirst when a load or
     * permission lookup starts, hideFirst when it ends or is cancelled.
     */
    ShowHideController progressView;
    private TextView noPhotosText;
    /**
     * At most one purchase runs at a time: startPermissionTask only starts a task while this is
     * null, and both action callbacks and onDestroyView clear it.
     */
    private ItemActionTask permissionTask;
    /**
     * Shared by the paid unlock overlay and the ask-to-share message; it is hidden only through
     * the slide-out animation in hideUnlockOverlay.
     */
    LinearLayout unlockOverlay;
    private TextView unlockTitle;
    private TextView unlockAmount;
    private TextView unlockButtonText;
    private RelativeLayout unlockButtonLayout;
    /**
     * Cleared when a load finishes or is cancelled, and replaced, after cancelling the old one, by
     * each call to loadPartnerAccount.
     */
    private PartnerPreviewTask photoLoadTask;

    // Reacts to feature purchases and account reloads that concern this partner
    private BroadcastReceiver featureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, a missing partnerId or one for another partner is ignored, so
            // broadcasts from fragments showing other partners leave this one untouched.
            if (intent == null || intent.getStringExtra("partnerId") == null
                    || !intent.getStringExtra("partnerId").equals(partnerId)) {
                return;
            }

            if (intent.getAction().equals("feature_purchase")) {
                // The featureType extra must be present; switching on a null enum value throws
                // NullPointerException.
                switch ((FeatureType) intent.getSerializableExtra("featureType")) {
                    case VIEW_PROFILE:
                        hideUnlockOverlay();
                        break;

                    // Mirrors onActionSucceeded, so instances that did not make the purchase
                    // update their views the same way.
                    case ASK_FOR_PICTURES_PERMISSION:
                        if (partnerAccount.isHasApprovedImage()) {
                            showAskToShareOverlay();
                        } else {
                            setPhotoPermission(Permission.UPLOAD);
                            showAskToUploadPlaceholder(0);
                        }
                        break;
                }
            } else if (intent.getAction().equals("reload_partner_account")) {
                PartnerAccount account = (PartnerAccount) intent.getSerializableExtra(
                        "partnerAccount");

                // A broadcast account is used directly only when the own account is already known;
                // otherwise both are fetched again.
                if (account != null && ownAccount != null) {
                    partnerAccount = account;
                    showPhotos(ownAccount, partnerAccount);
                } else {
                    // reload is false here, so the load seeds the task with the current partner
                    // and does not broadcast again, which keeps the receiver from re-triggering
                    // itself.
                    loadPartnerAccount(false);
                }
            }
        }
    };

    /**
     * The accounts go into fields only; just partnerId goes into the arguments, so after
     * recreation the accounts come from saved state or a fresh load.
     */
    public static PartnerProfilePhotosFragment newInstance(String partnerId,
            PartnerAccount partner, ProfileSelection profileSelection, OwnAccount account) {
        PartnerProfilePhotosFragment f = new PartnerProfilePhotosFragment();
        f.partnerId = partnerId;
        f.partnerAccount = partner;
        f.profileSelection = profileSelection;
        f.ownAccount = account;

        Bundle args = new Bundle();
        args.putString("partnerId", partnerId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument value wins; the field value set by newInstance is the fallback when there
        // are no arguments or no partnerId in them.
        partnerId = getArguments() == null || getArguments().getString("partnerId")
                == null ? partnerId : getArguments().getString("partnerId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_partner_profile_photos, container, false);

        photoList = (ListView) rootView.findViewById(R.id.partner_profile_photos_grid);
        noPhotosText = (TextView) rootView.findViewById(R.id.partner_profile_photos_no_photos);
        progressView = new ShowHideController(photoList, rootView.
                findViewById(R.id.partner_profile_photos_progress));
        unlockOverlay = (LinearLayout) rootView.findViewById(R.id.partner_profile_photos_unlock_overlayer);
        unlockTitle = (TextView) rootView.findViewById(R.id.txt_diamonds_unlock_overlayer_title);
        unlockAmount = (TextView) rootView.findViewById(R.id.txt_diamonds_unlock_overlayer_amount);
        unlockButtonText = (TextView) rootView.findViewById(R.id.txt_diamonds_unlock_overlayer_button);
        unlockButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_diamonds_unlock_overlayer_button);

        ImageView diamondOverlayer = (ImageView)
                rootView.findViewById(R.id.img_diamonds_unlock_overlayer_diamond);
        // Tints the overlay's diamond icon white.
        diamondOverlayer.setColorFilter(getResources().getColor(android.R.color.white));

        // Saved values override whatever the fields held, including those set by newInstance.
        if (savedInstanceState != null) {
            partnerAccount = (PartnerAccount) savedInstanceState.getSerializable("partnerAccount");
            ownAccount = (OwnAccount) savedInstanceState.getSerializable("ownAccount");
            partnerId = savedInstanceState.getString("partnerId");
        }

        if (partnerAccount == null || ownAccount == null) {
            loadPartnerAccount(false);
        } else {
            showPhotos(ownAccount, partnerAccount);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unregistering first stops a repeated onResume from stacking duplicate registrations; the
        // receiver stays registered until onDestroyView.
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(featureReceiver);
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
                featureReceiver, new IntentFilter("ask_for_photo_upload"));
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
                featureReceiver, new IntentFilter("feature_purchase"));
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
                featureReceiver, new IntentFilter("reload_partner_account"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (PartnerProfileActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending tasks are cancelled at the same point the receiver is removed, since their
        // callbacks update views inflated in onCreateView.
        if (photoLoadTask != null) {
            photoLoadTask.cancelTask();
        }

        // Only permissionTask is also nulled, because startPermissionTask refuses to start a new
        // task while the field is non-null.
        if (permissionTask != null) {
            permissionTask.cancelTask();
            permissionTask = null;
        }

        if (featureTask != null) {
            featureTask.cancelTask();
        }

        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(featureReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("partnerAccount", partnerAccount);
        outState.putSerializable("ownAccount", ownAccount);
        outState.putString("partnerId", partnerId);
    }

    /**
     * With reload true the task fetches the partner afresh (setPartner gets null) and the result
     * is broadcast to every receiver; with false it is seeded with the current partnerAccount and
     * nothing is broadcast.
     */
    private void loadPartnerAccount(final boolean reload) {
        // The click listener is detached from the current adapter while the list may be stale;
        // showPhotos installs a new adapter and listener afterwards.
        if (photoAdapter != null) {
            photoAdapter.setClickListener(null);
        }

        // Cancelling the previous load ensures only the latest request's result reaches
        // onPartnerAccountLoaded.
        if (photoLoadTask != null) {
            photoLoadTask.cancelTask();
            photoLoadTask = null;
        }

        photoLoadTask = new PartnerPreviewTask(partnerId, new PartnerPreviewListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResult(boolean success, OwnAccount ownAccount, PartnerAccount account,
                    ProfileSelection profileSelection) {
                // This fragment's own receiver matches the partnerId too, so after
                // onPartnerAccountLoaded runs it may call showPhotos again with the same account
                // once the broadcast is delivered.
                if (reload) {
                    Intent intent = new Intent("reload_partner_account");
                    intent.putExtra("partnerId", partnerId);
                    intent.putExtra("partnerAccount", account);
                    LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
                }

                onPartnerAccountLoaded(success, ownAccount, account);
            }

            @Override
            public void onCancel() {
                onPartnerAccountLoadCancelled();
            }
        });

        photoLoadTask.setDelay(100L);
        // Passing null forces a fresh fetch rather than reusing the cached partner.
        photoLoadTask.setPartner(reload ? null : partnerAccount);
        photoLoadTask.setProfileSelection(profileSelection);

        photoLoadTask.executeTask();
    }

    final void showProgress() {
        progressView.showFirst();
    }

    /**
     * Fields are replaced only when both accounts are non-null; showPhotos does nothing when
     * either is null, and on failure only the progress indicator is hidden, leaving the earlier
     * view as it was.
     */
    final void onPartnerAccountLoaded(boolean success, OwnAccount ownAccount, PartnerAccount partner) {
        photoLoadTask = null;
        progressView.hideFirst();

        if (success) {
            if (ownAccount != null && partner != null) {
                this.ownAccount = ownAccount;
                this.partnerAccount = partner;
            }
            showPhotos(ownAccount, partner);
        }
    }

    final void onPartnerAccountLoadCancelled() {
        photoLoadTask = null;
        progressView.hideFirst();
    }

    /**
     * The parameters shadow the fields and are what the click listener captures. Example: a
     * non-premium viewer, a non-preview partner, a profile photo plus two gallery photos gives 3
     * URLs, which is more than 1, so with neither feature available the unlock overlay is shown; a
     * partner with just one photo never gets an overlay.
     */
    private void showPhotos(final OwnAccount ownAccount, final PartnerAccount partnerAccount) {
        if (ownAccount != null && partnerAccount != null) {
            // A null ID is logged and replaced with an empty string so the later getId().equals
            // and equalsIgnoreCase calls do not throw.
            if (ownAccount.getId() == null) {
                Crashlytics.log(Log.ERROR, "PartnerDetailsPhotosFragment",
                        "ID of OwnAccount is null; Username: " + ownAccount.getContactNameOrId());
                ownAccount.setId("");
            }

            if (partnerAccount.isHasApprovedImage()) {
                // A new adapter is built on every call, replacing the one whose listener
                // loadPartnerAccount detached.
                photoAdapter = new PartnerPhotoAdapter(getActivity());
                photoAdapter.setClickListener(new PhotoClickListener() {
                    @Override
                    public void onPhotoClick(int position) {
                        // The URL list is rebuilt at click time from the captured account, so the
                        // gallery sees the account as it is when the photo is tapped.
                        Intent intent = new Intent(getActivity(), PartnerProfileGalleryActivity.class);
                        List<String> urls = new ArrayList<>();
                        // A null profile URL is skipped, as in the list below, so the clicked
                        // position matches the adapter's list.
                        if (partnerAccount.getProfilePhotoUrl() != null) {
                            urls.add(partnerAccount.getProfilePhotoUrl());
                        }

                        if (partnerAccount.getGalleryPhotoUrls() != null) {
                            urls.addAll(partnerAccount.getGalleryPhotoUrls());
                        }

                        intent.putStringArrayListExtra("urls", (ArrayList<String>) urls);
                        intent.putExtra("showPlaceholderText", !partnerAccount.isHasApprovedImage());
                        // The gallery opens at the tapped index; when a profile photo exists it is
                        // index 0 and gallery photos follow.
                        intent.putExtra("currentItem", position);
                        startActivity(intent);
                    }
                });

                List<String> urls = new ArrayList<>();

                if (partnerAccount.getProfilePhotoUrl() != null) {
                    urls.add(partnerAccount.getProfilePhotoUrl());
                }

                if (partnerAccount.getGalleryPhotoUrls() != null
                        && !partnerAccount.getGalleryPhotoUrls().isEmpty()) {
                    urls.addAll(partnerAccount.getGalleryPhotoUrls());
                }

                if (!urls.isEmpty()) {
                    noPhotosText.setVisibility(View.GONE);
                    // Clearing first keeps repeated showPhotos calls from duplicating entries.
                    photoAdapter.clear();
                    photoAdapter.addAll(urls);
                    photoList.setAdapter(photoAdapter);
                    photoAdapter.notifyDataSetChanged();

                    if (ownAccount.getStatus() != UserStatus.PREMIUM && !partnerAccount.isPreview()
                            && urls.size() > 1) {
                        // If neither feature check passes, the paid unlock overlay is shown; if
                        // either passes, the ask-to-share overlay appears only while the viewer's
                        // permission is REQUESTED.
                        if (!partnerAccount.featureAvailable(2)
                                && !partnerAccount.featureAvailable(8)) {
                            showUnlockOverlay();
                        } else if (partnerAccount.getMyPhotoPermission() == Permission.REQUESTED) {
                            showAskToShareOverlay();
                        }
                    }
                } else {
                    noPhotosText.setVisibility(View.VISIBLE);
                }
            } else {
                // Premium viewers, viewers already holding UPLOAD permission and viewers of their
                // own profile get the placeholder with no price; everyone else first fetches a
                // price, and updateUnlockOverlay then calls showAskToUploadPlaceholder with it
                // because this partner has no approved image.
                if (ownAccount.getStatus() == UserStatus.PREMIUM
                        || partnerAccount.getMyPhotoPermission() == Permission.UPLOAD
                        || ownAccount.getId().equals(partnerId)) {
                    showAskToUploadPlaceholder(0);
                } else {
                    startFeatureTask();
                }
            }
        }
    }

    /**
     * The overlay appears at once; its price and button action are filled in when the feature task
     * reports back.
     */
    private void showUnlockOverlay() {
        unlockOverlay.setVisibility(View.VISIBLE);
        startFeatureTask();
    }

    private void startFeatureTask() {
        // VIEW_PROFILE is priced only when a global permission is granted and an approved image
        // exists; reached from the no-approved-image branch of showPhotos, this always yields
        // ASK_FOR_PICTURES_PERMISSION.
        final FeatureType featureType = partnerAccount.isGlobalPermisionGranted()
                && partnerAccount.isHasApprovedImage()
                ? FeatureType.VIEW_PROFILE : FeatureType.ASK_FOR_PICTURES_PERMISSION;

        featureTask = new ItemCountTask(featureType) {
            @Override
            protected void onCountComputed(Integer amountOfDiamonds) {
                // Cleared before updating so the field no longer points at a finished task.
                featureTask = null;
                updateUnlockOverlay(amountOfDiamonds, featureType);
            }

            @Override
            protected void onCancelled() {
                featureTask = null;
            }
        };

        featureTask.executeTask();
    }

    /**
     * The overlay goes to GONE only when the slide-out ends, and the account is then reloaded with
     * reload true, so the unlocked data is fetched and broadcast to other instances.
     */
    final void hideUnlockOverlay() {
        Animation unlockOverlayerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
        unlockOverlayerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { /* nothing to do */ }

            @Override
            public void onAnimationEnd(Animation animation) {
                unlockOverlay.setVisibility(View.GONE);
                loadPartnerAccount(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { /* nothing to do */ }
        });
        unlockOverlay.startAnimation(unlockOverlayerAnimation);
    }

    @Override
    public void onActionSucceeded(FeatureType featureType, String itemId) {
        if (permissionTask != null) {
            permissionTask.cancelTask();
            permissionTask = null;
        }

        Intent intent = new Intent("feature_purchase");

        switch (featureType) {
            case VIEW_PROFILE:
                hideUnlockOverlay();
                break;

            case ASK_FOR_PICTURES_PERMISSION:
                if (partnerAccount.isHasApprovedImage()) {
                    showAskToShareOverlay();
                } else {
                    setPhotoPermission(Permission.UPLOAD);
                    // The new permission travels in the broadcast only in the upload case.
                    intent.putExtra("myPhotoPermission", Permission.UPLOAD);
                    showAskToUploadPlaceholder(0);
                }
                break;
        }

        intent.putExtra("featureType", featureType);
        intent.putExtra("partnerId", itemId);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public void onActionFailed(FeatureType featureType) {
        if (permissionTask != null) {
            permissionTask.cancelTask();
            permissionTask = null;
        }

        String source = "unknown";

        switch (featureType) {
            case VIEW_PROFILE:
                source = SourceType.PARTNER_PROFILE_DETAIL_PHOTOS_VIEW_PROFILE.getName();
                break;

            case ASK_FOR_PICTURES_PERMISSION:
                source = partnerAccount.isHasApprovedImage()
                        ? SourceType.PARTNER_PROFILE_DETAIL_PHOTOS_ASK_PHOTO_PERMISSION.getName()
                        : SourceType.PARTNER_PROFILE_DETAIL_PHOTOS_ASK_UPLOAD.getName();
                break;
        }

        BuyDiamondsActivity.start(getActivity(), source);
    }

    /**
     * Does nothing before onAttach has set hostActivity. A non-null permission is stored and
     * announced as an ASK_FOR_PICTURES_PERMISSION purchase, so receivers react as if it had been
     * bought; a null permission shows an error toast instead.
     */
    final void showGallery() {
        if (hostActivity != null) {
            progressView.showFirst();

            hostActivity.loadPhotoPermission(partnerAccount, new AccountCallback() {
                @Override
                public void onAccountLoaded(PartnerAccount account) {
                    progressView.hideFirst();

                    if (account.getMyPhotoPermission() != null) {
                        setPhotoPermission(account.getMyPhotoPermission());
                        Intent intent = new Intent("feature_purchase");
                        intent.putExtra("myPhotoPermission", account.getMyPhotoPermission());
                        intent.putExtra("featureType", FeatureType.ASK_FOR_PICTURES_PERMISSION);
                        intent.putExtra("partnerId", account.getId());
                        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
                    } else {
                        ToastHelper.showShortToast(getResources().
                                getString(R.string.partner_profile_ask_for_photo_upload_error));
                    }
                }
            });
        }
    }

    /**
     * Mutates the shared partnerAccount object, so later showPhotos or onSaveInstanceState calls
     * see the new permission.
     */
    private void setPhotoPermission(Permission permission) {
        partnerAccount.setMyPhotoPermission(permission);
    }

    /**
     * Picks one of four texts: the partner was already asked (no button), the viewer's own profile
     * (upload button or an awaiting-approval note), a premium viewer or a positive price (priced
     * button), or the default placeholder. Example: a non-premium viewer with diamondsNeeded 0
     * falls through to the default text and the button's visibility is not changed.
     */
    private void showAskToUploadPlaceholder(int diamondsNeeded) {
        String text = ResourceStrings.getFormattedString(
                R.string.partner_profile_gallery_placeholder, getActivity(),
                partnerAccount.getContactNameOrId());
        View askToUploadButton =
                rootView.findViewById(R.id.rl_partner_profile_photos_ask_to_upload_button);
        TextView diamondAmount =
                (TextView) rootView.findViewById(R.id.txt_partner_profile_photos_ask_to_upload_amount);
        TextView askToUploadText =
                (TextView) rootView.findViewById(R.id.partner_profile_photos_ask_to_upload);
        ImageView diamondIcon =
                (ImageView) rootView.findViewById(R.id.img_partner_profile_photos_ask_to_upload_diamond);

        final boolean premium = ownAccount.getStatus() == UserStatus.PREMIUM;

        // Female partners get the female pronoun; a missing profile or gender falls back to the
        // male one.
        if (partnerAccount.getMyPhotoPermission() != null
                && partnerAccount.getMyPhotoPermission() == Permission.UPLOAD) {
            text = String.format(getResources().getString(R.string.partner_profile_asked_to_upload_picture),
                            partnerAccount.getContactNameOrId(),
                            getResources().getString(partnerAccount.getProfile() != null
                                    && partnerAccount.getProfile().getGender() != null
                                    && partnerAccount.getProfile().getGender() == Gender.FEMALE
                            ? R.string.partner_profile_asked_to_upload_picture_female_pronoun
                            : R.string.partner_profile_asked_to_upload_picture_male_pronoun));
            askToUploadButton.setVisibility(View.GONE);
        } else if (ownAccount != null && ownAccount.getId().equalsIgnoreCase(partnerId)) {
            // Without an uploaded image, or with an approved one, the viewer is offered an upload;
            // an uploaded but not yet approved image only gets a waiting message.
            if (!ownAccount.isHasUploadedImage() || ownAccount.isHasApprovedImage()) {
                askToUploadButton.setVisibility(View.VISIBLE);
                diamondAmount.setVisibility(View.GONE);
                diamondIcon.setVisibility(View.GONE);
                askToUploadText.setText(getResources().getString(R.string.upload_photo));
                text = getResources().getString(R.string.partner_profile_gallery_no_own_pic_placeholder);

                askToUploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OwnProfilePhotoUploadActivity.class);
                        intent.putExtra("direct_upload", true);

                        // Launched from the host activity, so the result arrives in that
                        // activity's onActivityResult, not in this fragment.
                        getActivity().startActivityForResult(intent, 103);
                    }
                });
            } else {
                askToUploadButton.setVisibility(View.GONE);
                text = getResources().getString(R.string.partner_profile_gallery_no_own_approved_pic_placeholder);
            }
        } else if (ownAccount != null && (premium || diamondsNeeded > 0)) {
            askToUploadButton.setVisibility(View.VISIBLE);
            diamondAmount.setText(String.valueOf(diamondsNeeded));
            // Premium viewers see the button without a price or diamond icon.
            diamondAmount.setVisibility(premium ? View.GONE : View.VISIBLE);
            diamondIcon.setVisibility(!premium ? View.VISIBLE : View.GONE);
            askToUploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An own image that is not approved leads to the upload prompt first;
                    // non-premium viewers lacking feature 8 then pay; otherwise the current
                    // permission is fetched through showGallery.
                    if (!ownAccount.isHasApprovedImage()) {
                        showUploadPrompt();
                    } else if (!premium && !partnerAccount.featureAvailable(8)) {
                        startPermissionTask(FeatureType.ASK_FOR_PICTURES_PERMISSION);
                    } else {
                        showGallery();
                    }
                }
            });
        }

        noPhotosText.setText(text);
        noPhotosText.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the button's space in the layout. A null profile falls back to the male
     * pronoun, as in showAskToUploadPlaceholder.
     */
    final void showAskToShareOverlay() {
        // Reuses the unlock overlay's title for a message instead of a price.
        unlockOverlay.setVisibility(View.VISIBLE);
        unlockButtonLayout.setVisibility(View.INVISIBLE);
        unlockTitle.setText(String.format(getResources().getString(R.string.partner_profile_asked_to_share_picture),
                        partnerAccount.getContactNameOrId(),
                        getResources().getString(partnerAccount.getProfile() != null
                                && partnerAccount.getProfile().getGender() == Gender.FEMALE
                        ? R.string.partner_profile_asked_to_upload_picture_female_pronoun
                        : R.string.partner_profile_asked_to_upload_picture_male_pronoun)));
    }

    /**
     * Called with the fetched price. Without an approved partner image the price goes to the
     * upload placeholder instead. The button label resource is looked up by name from the feature,
     * for example "coins_unlock_view_pictures_VIEW_PROFILE".
     */
    private void updateUnlockOverlay(int diamondsNeeded, final FeatureType featureType) {
        if (!partnerAccount.isHasApprovedImage()) {
            showAskToUploadPlaceholder(diamondsNeeded);
        } else {
            unlockButtonText.setText(ResourceStrings.getStringByName(
                    "coins_unlock_view_pictures_" + featureType.name(), getActivity()));

            // With a price of 0 neither the amount text nor the click listener is set in this
            // call.
            if (diamondsNeeded > 0) {
                unlockAmount.setText(String.valueOf(diamondsNeeded));
                unlockButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (featureType == FeatureType.ASK_FOR_PICTURES_PERMISSION
                                && !ownAccount.isHasApprovedImage()) {
                            showUploadPrompt();
                        } else {
                            startPermissionTask(featureType);
                        }
                    }
                });
            }
        }
    }

    /**
     * The dialog is told whether the viewer has uploaded an image at all, so it can tell a missing
     * photo from one awaiting approval.
     */
    final void showUploadPrompt() {
        UnlockPartnerMenuFragment.newInstance(ownAccount.isHasUploadedImage())
                .show(getFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
    }

    final void startPermissionTask(final FeatureType featureType) {
        // Taps while a purchase is running are ignored; this fragment is the listener, so the
        // outcome arrives in onActionSucceeded or onActionFailed.
        if (permissionTask == null) {
            permissionTask = new ItemActionTask(featureType, partnerAccount.getId(), this);
            permissionTask.executeTask();
        }
    }
}

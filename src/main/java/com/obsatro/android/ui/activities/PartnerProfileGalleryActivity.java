/*
 * Shows a partner's photos full screen, either as a swipeable pager with a "position / total"
 * counter or, when the intent asks for placeholder text, as a placeholder panel with an optional
 * ask-or-upload button. The intent's extras decide which, and the panel may first count the
 * remaining picture requests in the background before it is built. Clicking the button loads the
 * gallery, sends a pictures-permission request whose outcome comes back through the
 * ItemActionListener callbacks, or opens an unlock menu. Each background task lives in a field
 * that is null while idle, which guards against duplicate runs, and tasks still held are cancelled
 * in onDestroy.
 */
package com.obsatro.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.adapters.ImagePagerAdapter;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.async.ItemCountTask;
import com.obsatro.android.async.PartnerPreviewListener;
import com.obsatro.android.async.PartnerPreviewTask;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.profile.ProfileSelection;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.fragments.NoApprovedPictureDialog;
import com.obsatro.android.ui.fragments.UnlockPartnerMenuFragment;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.ResourceStrings;

import java.util.ArrayList;

public class PartnerProfileGalleryActivity extends AppCompatActivity implements ItemActionListener {

    /**
     * Photo URLs from the "urls" extra, or the list rebuilt by loadPartnerAccount; showGallery
     * hands this list to the adapter, so it must be set before showGallery runs.
     */
    ArrayList<String> urls;

    PermissionLoadTask galleryTask;
    ItemCountTask permissionTask;
    PartnerPreviewTask accountTask;
    /**
     * Created only in the placeholder branch for another user's profile when the ask button is
     * shown; null in every other case.
     */
    ShowHideController progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(ScreenView.PARTNER_PROFILE_PHOTOS_DETAIL);
        setContentView(R.layout.activity_partner_profile_gallery);
        Intent intent = getIntent();
        this.urls = intent.getStringArrayListExtra("urls");
        int currentItem = intent.getIntExtra("currentItem", 0);
        // When absent, premium defaults to true here but to false inside showPlaceholder.
        boolean premium = intent.getBooleanExtra("premium", true);
        boolean showPlaceholderText = intent.getBooleanExtra("showPlaceholderText", false);
        findViewById(R.id.partner_profile_gallery_placeholder_text).setVisibility(showPlaceholderText?View.VISIBLE:View.INVISIBLE);
        // Runs before the toolbar is set up; it only needs the layout inflated above and the
        // intent extras.
        showGallery(premium, showPlaceholderText, currentItem);
        setSupportActionBar((Toolbar)findViewById(R.id.partner_profile_gallery_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //set back button
        ImageButton imageButton = (ImageButton) findViewById(R.id.partner_profile_gallery_back_button);
        imageButton.setColorFilter(getResources().getColor(R.color.white));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks still held are cancelled when the screen is destroyed; clearing a field lets the
        // null checks in startGalleryLoad and startPermissionRequest treat that task as idle.
        if(galleryTask != null) {
            galleryTask.cancelTask();
            galleryTask = null;
        }
        if(requestTask != null) {
            requestTask.cancelTask();
            requestTask = null;
        }
        if(permissionTask != null) {
            permissionTask.cancelTask();
        }
        if(accountTask != null) {
            accountTask.cancelTask();
            accountTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from any started child, such as the photo upload started with request code 103,
        // are passed on as this screen's result code and the screen closes; requestCode and data
        // are ignored.
        setResult(resultCode);
        finish();
    }

    private ViewPager pager;
    private ImagePagerAdapter adapter;
    private TextView counterView;

    /**
     * One-based display: position 2 with 5 items gives "3 / 5". Valid only after showGallery has
     * created the adapter.
     */
    private String formatCounter(int position) {
        return String.format("%d / %d", position + 1, adapter.getDataSize());
    }

    /**
     * Handler for action bar button click 'Back'.
     */
    public void onClickBack(View v) {
        onBackPressed();
    }

    private ItemActionTask requestTask;

    public String getPartnerId() {
        return getIntent().getStringExtra("partnerId");
    }

    public boolean isOwnProfile() {
        // Absent "ownId" gives false; "partnerId" must be present, since equals is called on it.
        return getPartnerId().equals(getIntent().getStringExtra("ownId"));
    }

    /**
     * Only one load runs at a time. The task clears galleryTask when it ends.
     */
    final void startGalleryLoad() {
        if (galleryTask == null) {
            this.galleryTask = new PermissionLoadTask(this);
            this.galleryTask.executeTask(new Void[0]);
        }
    }

    public void loadPartnerAccount() {
        this.accountTask = new PartnerPreviewTask(getPartnerId(), new PartnerPreviewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(boolean success, OwnAccount account, PartnerAccount partner, ProfileSelection profileSelection) {
                // On failure or a missing partner the current screen is left unchanged.
                if (!success || partner == null) {
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                // The profile photo is always index 0, with any gallery photos after it.
                urls.add(partner.getProfilePhotoUrl());
                if (partner.getGalleryPhotoUrls()!=null && partner.getGalleryPhotoUrls().size()>0) {
                    urls.addAll(partner.getGalleryPhotoUrls());
                }
                PartnerProfileGalleryActivity.this.urls = urls;
                // Opens on the first gallery photo when there is one: profile plus 3 gallery
                // photos gives 4 URLs and start index 1, and a profile photo alone gives index 0.
                showGallery(true, false, urls.size() > 1 ? 1 : 0);
                // Sends the fresh partner to local listeners of "reload_partner_account" so they
                // can update their copy.
                Intent broadcastIntent = new Intent("reload_partner_account");
                broadcastIntent.putExtra("partnerId", partner.getId());
                broadcastIntent.putExtra("partnerAccount", partner);
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(broadcastIntent);
            }

            @Override
            public void onCancel() {
                accountTask = null;
            }
        });

        accountTask.executeTask(new Void[0]);
    }

    public void showGallery(boolean premium, boolean showPlaceholderText, int currentItem) {
        Intent intent = getIntent();
        if(showPlaceholderText) {
            // Premium users, or a partner already asked, get the placeholder at once with a count
            // of 0; otherwise requestPicturesPermission fetches the count first and builds the
            // placeholder when it arrives.
            if(premium || intent.getBooleanExtra("askedForPhoto", false)) {
                showPlaceholder(0);
            }
            else {
                requestPicturesPermission();
            }
            return;
        }
        else {
            findViewById(R.id.partner_profile_gallery_placeholder_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.partner_profile_gallery_image_layout).setVisibility(View.VISIBLE);
        }

        // Each call builds a new adapter from the current urls plus the intent's permission
        // extras, replacing any earlier one.
        adapter = new ImagePagerAdapter(
                getSupportFragmentManager(),
                urls,
                premium,
                getPartnerId(),
                intent.getIntExtra("featureMask", 0),
                intent.getBooleanExtra("globalPermission", false),
                intent.getBooleanExtra("permissionToAskForPhoto", false),
                intent.getBooleanExtra("ownImageStatus",false)
        );

        counterView = (TextView) findViewById(R.id.partner_profile_gallery_counter);
        counterView.setText(formatCounter(currentItem));
        pager = (ViewPager) findViewById(R.id.partner_profile_gallery_pager);
        pager.setAdapter(adapter);
        // The current item is set after the adapter so the index resolves against the new data;
        // the offscreen limit keeps two pages on each side loaded.
        pager.setCurrentItem(currentItem);
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                counterView.setText(formatCounter(position));
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

//region Photo placeholder

    private void showPlaceholder(final int photoRequestCount) {

        // photoRequestCount is the number shown on the ask button for non-premium users.
        final Intent intent = getIntent();
        View placeholderLayout = findViewById(R.id.partner_profile_gallery_placeholder_layout);
        placeholderLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.partner_profile_gallery_image_layout).setVisibility(View.INVISIBLE);

        TextView textView = (TextView)findViewById(R.id.partner_profile_gallery_placeholder_text);
        // Falls back to "User" when the name extra is missing or empty.
        String userName = com.google.api.client.repackaged.com.google.common.base.Strings.isNullOrEmpty(intent.getStringExtra("userName"))?"User":intent.getStringExtra("userName");
        String placeholderText = ResourceStrings.getFormattedString(
                R.string.partner_profile_gallery_placeholder,
                this,
                new Object[] {
                        userName
                }
        );

        final View askToUploadLayout = findViewById(R.id.rl_partner_profile_gallery_ask_to_upload_button);
        if(intent.getBooleanExtra("askedForPhoto", false)) {

            // The female pronoun is used only for Gender.FEMALE; any other or missing gender gets
            // the male one.
            int pronounResId = intent.getSerializableExtra("userGender")==Gender.FEMALE?R.string.partner_profile_asked_to_upload_picture_female_pronoun:R.string.partner_profile_asked_to_upload_picture_male_pronoun;
            placeholderText = String.format(
                    getResources().getString(R.string.partner_profile_asked_to_upload_picture),
                    userName,
                    getResources().getString(pronounResId)
                    );

            // A partner who was already asked gets no button, only the gendered text.
            askToUploadLayout.setVisibility(View.GONE);
        } else {

            final TextView askToUploadAmountTextView = (TextView) findViewById(R.id.txt_partner_profile_gallery_ask_to_upload_amount);
            TextView askToUploadTextView = (TextView) findViewById(R.id.partner_profile_gallery_ask_to_upload);
            final ImageView askToUploadDiamondImageView = (ImageView) findViewById(R.id.img_partner_profile_gallery_ask_to_upload_diamond);
            final boolean premium = intent.getBooleanExtra("premium", false);

            if (isOwnProfile()) {
                //check if there is a pic already to be as part of the description. So modify the placeholderText here
                if(intent.getBooleanExtra("ownImageStatus", false) && !intent.getBooleanExtra("permissionToAskForPhoto", false)) {
                    askToUploadLayout.setVisibility(View.GONE);
                    placeholderText = getResources().getString(R.string.partner_profile_gallery_no_own_approved_pic_placeholder);
                } else {
                    askToUploadLayout.setVisibility(View.VISIBLE);
                    askToUploadAmountTextView.setVisibility(View.GONE);
                    askToUploadDiamondImageView.setVisibility(View.GONE);
                    askToUploadTextView.setText(getResources().getString(R.string.upload_photo));

                    placeholderText = getResources().getString(R.string.partner_profile_gallery_no_own_pic_placeholder);
                    // The upload screen's result goes to onActivityResult, which closes this
                    // screen with that result code.
                    askToUploadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent uploadIntent = new Intent(PartnerProfileGalleryActivity.this, OwnProfilePhotoUploadActivity.class);
                            uploadIntent.putExtra("direct_upload", true);
                            startActivityForResult(uploadIntent, 103);
                        }
                    });
                }
            } else  {
                // For another user's profile the button is set up only for premium users or a
                // count above 0; otherwise its layout visibility stays as it is.
                if(premium || photoRequestCount > 0) {
                    askToUploadLayout.setVisibility(View.VISIBLE);
                    askToUploadAmountTextView.setText(String.valueOf(photoRequestCount));
                    // Premium users see neither the count nor the diamond icon.
                    askToUploadAmountTextView.setVisibility(premium?View.GONE:View.VISIBLE);
                    askToUploadDiamondImageView.setVisibility(premium?View.GONE:View.VISIBLE);
                    askToUploadDiamondImageView.setColorFilter(getResources().getColor(android.R.color.white));
                    askToUploadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without permission to ask, the unlock menu opens; with it, premium
                            // or the feature bit loads the gallery and anyone else sends a paid
                            // permission request.
                            if(intent.getBooleanExtra("permissionToAskForPhoto", false)) {
                                // bit 8 of the feature mask grants seeing pictures
                                if(premium || (intent.getIntExtra("featureMask", 0)&8)==8)
                                    startGalleryLoad();
                                else
                                    startPermissionRequest(FeatureType.ASK_FOR_PICTURES_PERMISSION);
                            }
                            else
                                UnlockPartnerMenuFragment.newInstance(intent.getBooleanExtra("ownImageStatus", false)).show(getSupportFragmentManager(), NoApprovedPictureDialog.class.getSimpleName());
                        }
                    });
                    progressOverlay = new ShowHideController((View) findViewById(R.id.partner_profile_gallery_image_layout), findViewById(R.id.photo_request_progress));
                }
            }
        }
        // Set last because the branches above may replace placeholderText.
        textView.setText(placeholderText);
    }

//endregion

    //region Request pictures permission

    private void requestPicturesPermission() {
        // The count for this feature arrives in onCountComputed, which clears the field before it
        // builds the placeholder with that value.
        this.permissionTask = new ItemCountTask(FeatureType.ASK_FOR_PICTURES_PERMISSION) {
            @Override
            protected void onCountComputed(Integer value) {
                permissionTask = null;
                showPlaceholder(value);
            }

            @Override
            protected void onCancelled() {
                permissionTask = null;
            }
        };
        this.permissionTask.executeTask(new Void[0]);
    }

    @Override
    public void onActionSucceeded(FeatureType featureType, String message) {
        // Cleared first so a later click can start another request.
        this.requestTask = null;
        switch(featureType) {
            case ASK_FOR_PICTURES_PERMISSION:
                // The permission result is returned only when the screen was opened in placeholder
                // mode; otherwise the screen stays open.
                if(this.getIntent() != null && this.getIntent().getBooleanExtra("showPlaceholderText", false))
                    returnPermission(Permission.UPLOAD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionFailed(FeatureType featureType) {
        requestTask = null;
        // Any failure sends the user to the diamond purchase screen, tagged with this screen's
        // source name.
        BuyDiamondsActivity.start(this, SourceType.PARTNER_PROFILE_GALLERY_ASK_UPLOAD.getName());
    }

    /**
     * Returns RESULT_OK with the permission, the partner id and the feature type, then closes the
     * screen.
     */
    void returnPermission(Permission permission) {
        Intent intent = new Intent();
        intent.putExtra("myPhotoPermission", permission);
        intent.putExtra("partnerId", getPartnerId());
        intent.putExtra("featureType", FeatureType.ASK_FOR_PICTURES_PERMISSION);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startPermissionRequest(FeatureType feature) {
        // A request already in flight is never duplicated by repeated clicks.
        if(requestTask == null) {
            this.requestTask = new ItemActionTask(feature, getPartnerId(), this);
            this.requestTask.executeTask(new Void[0]);
        }
    }

    //endregion
}

/*
 * Shows a pager of partner profiles, one page per id, and exposes the account actions those pages
 * need: liking, favouriting, photo permissions, reporting and opening a chat. The static factories
 * pack the chosen id, the id list, the back-button text and an optional notification category and
 * source into the intent. onCreate turns these into the starting page and into the analytics
 * source logged on every page selection. Each account action runs in an ExecutorTask and hands the
 * account back through AccountCallback afterwards. Favourite changes and seen pages build up in
 * fields and go back to the caller as result extras when the screen is left by back.
 */
package com.obsatro.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.adapters.PhotoPagerAdapter;
import com.obsatro.android.api.ReportApi;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.ItemActionListener;
import com.obsatro.android.async.ItemActionTask;
import com.obsatro.android.model.Favorite;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.SourceType;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.EventTracker;
import com.obsatro.android.services.FavoriteService;
import com.obsatro.android.services.PermissionService;
import com.obsatro.android.services.VoteService;
import com.obsatro.android.ui.fragments.FeatureUnlockDialog;
import com.obsatro.android.ui.fragments.PartnerProfileFragment;
import com.obsatro.android.ui.views.ProfileViewPager;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.FeatureType;
import com.obsatro.android.utils.FeatureUnlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements ItemActionListener because it passes itself as the listener to the chat
 * ItemActionTask and to FeatureUnlockDialog, and then handles their success or failure.
 */
public class PartnerProfileActivity extends AppCompatActivity implements ItemActionListener {

    /**
     * Wraps the one id in a single-element list, so the pager shows only that profile and starts
     * on it.
     */
    public static Intent createIntent(String chosenId, String backText, Context context) {
        return createIntentForProfiles(chosenId, Collections.singleton(chosenId), backText, context);
    }

    /**
     * The iterable is copied into an ArrayList because the intent can carry only an ArrayList of
     * strings. No category or source is set, so page views are tracked with the source "unknown".
     */
    public static Intent createIntentForProfiles(String chosenId, Iterable<String> profileIds, String backText, Context context) {
        Intent intent = new Intent(context, PartnerProfileActivity.class);
        intent.putExtra("chosenId", chosenId);
        intent.putExtra("backText", backText);
        intent.putStringArrayListExtra("profileIds", Lists.newArrayList(profileIds));
        return intent;
    }

    /**
     * Also stores the category lowercased with Locale.ROOT as the "source" extra. The root locale
     * keeps the lowercasing the same on every device language.
     */
    public static Intent createIntentWithCategory(String chosenId, Iterable<String> profileIds, String backText, String notificationCategory, Context context) {
        Intent intent = new Intent(context, PartnerProfileActivity.class);
        intent.putExtra("chosenId", chosenId);
        intent.putExtra("backText", backText);
        intent.putExtra("notificationCategory", notificationCategory);
        // notificationCategory must not be null here, or toLowerCase throws a
        // NullPointerException.
        intent.putExtra("source", notificationCategory.toLowerCase(Locale.ROOT));
        intent.putStringArrayListExtra("profileIds", Lists.newArrayList(profileIds));
        return intent;
    }

    /**
     * The adapter, pager and listener fields are set in onCreate, and every later method that
     * reads them assumes onCreate has already run.
     */
    protected PhotoPagerAdapter pagerAdapter;
    protected ProfileViewPager viewPager;
    /**
     * Sets collapse duplicates, so an index or id added twice is reported once in the result. They
     * are created in onCreate, so addSeenIndex and addSeenPartnerId must not be called before it.
     */
    private Set<Integer> seenIndexes;
    private Set<String> seenPartnerIds;
    /**
     * Kept in a field so the posted Runnable in onCreate can reuse it to report the first page.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Maps partner id to the latest favourite state. Background steps in toggleFavorite write it
     * and onBackPressed reads it, hence the concurrent map. A later toggle of the same id
     * overwrites the earlier entry.
     */
    Map<String, Boolean> favoriteChanges = new ConcurrentHashMap<>();
    private FeatureUnlockDialog chatDialog;
    /**
     * Holds the in-flight chat unlock request, or null; startChatRequest uses it as a guard
     * against starting a second request.
     */
    private ItemActionTask chatOpenTask;

    public void addSeenIndex(int index) {
        this.seenIndexes.add(index);
    }

    public void addSeenPartnerId(String partnerId) {
        this.seenPartnerIds.add(partnerId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.seenIndexes = new HashSet();
        this.seenPartnerIds = new HashSet();
        setContentView(R.layout.activity_partner_profile);
        Intent intent = getIntent();
        String backText = intent.getStringExtra("backText");
        final ArrayList<String> profileIds = intent.getStringArrayListExtra("profileIds");
        String chosenId = intent.getStringExtra("chosenId");
        String notificationCategory = intent.getStringExtra("notificationCategory");
        final String source = intent.getStringExtra("source");
        // Falls back to page 0 when the chosen id is missing or not in the list. For example, ids
        // [a, b, c] with chosenId b start on page 1, and chosenId d starts on page 0.
        int pagerStartPosition = 0;
        if (!(chosenId == null || profileIds == null || profileIds.size() <= 0)) {
            int indexOf = profileIds.indexOf(chosenId);
            if (indexOf >= 0) {
                pagerStartPosition = indexOf;
            }
        }
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), profileIds, notificationCategory);
        this.viewPager = (ProfileViewPager) findViewById(R.id.partner_profile_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(pagerStartPosition);
        // Keeps two pages on each side of the current one alive, so their fragments are not
        // rebuilt on short swipes.
        this.viewPager.setOffscreenPageLimit(2);
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                AnalyticsTracker.getInstance().trackScreen(ScreenView.PARTNER_PROFILE);
                // The position indexes the same list given to the adapter, so page and id stay
                // aligned.
                final String partnerId = profileIds.get(position);
                // A source exists only when the intent came from createIntentWithCategory;
                // otherwise the id alone is logged and the profile view is tracked as "unknown".
                if (source != null) {
                    EventLogger.logEventAndPageView(AnalyticsEvent.PARTNER_PROFILE, ImmutableMap.of("source", source, "id", partnerId));
                    EventTracker.getInstance().trackProfileView(partnerId, source);
                } else {
                    EventLogger.logEventAndPageView(AnalyticsEvent.PARTNER_PROFILE, ImmutableMap.of("id", partnerId));
                    EventTracker.getInstance().trackProfileView(partnerId, "unknown");
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        };
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        // The first page is not reported by the listener, so report it once the pager is laid out
        this.viewPager.post(new Runnable() {
            public void run() {
                if (PartnerProfileActivity.this.pageChangeListener != null) {
                    PartnerProfileActivity.this.pageChangeListener.onPageSelected(PartnerProfileActivity.this.viewPager.getCurrentItem());
                }
            }
        });
        setSupportActionBar((Toolbar) findViewById(R.id.partner_profile_toolbar));
        ImageButton leftArrow = (ImageButton) findViewById(R.id.partner_profile_back_button);
        // Drawn half transparent; both the arrow and the text route to onClickBack, so either one
        // runs the full back handling.
        leftArrow.setAlpha(0.5f);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PartnerProfileActivity.this.onClickBack(v);
            }
        });
        TextView leftText = (TextView) findViewById(R.id.partner_profile_back_text);
        if (backText != null) {
            leftText.setText(backText);
        }
        leftText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PartnerProfileActivity.this.onClickBack(v);
            }
        });
    }

    /**
     * Cancels any chat request still running and drops the reference, because that task was
     * started with this activity as its listener.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.chatOpenTask != null) {
            this.chatOpenTask.cancelTask();
            this.chatOpenTask = null;
        }
    }

    /**
     * Only the fragment on the current page receives the result; other pages do not.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tag under which the pager adapter stores the fragment of the current page
        Fragment frag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + this.viewPager.getId() + ":" + this.viewPager.getCurrentItem());
        if (frag != null) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * Checks in order: premium status or an account with feature 4 opens the chat at once;
     * otherwise an already unlocked chat feature starts the unlock request; otherwise the unlock
     * dialog is shown. A null account or id does nothing.
     */
    public void openChat(PartnerAccount account, final UserStatus status) {
        if (account != null && account.getId() != null) {
            if (status == UserStatus.PREMIUM || account.featureAvailable(4)) {
                ChatActivity.start(this, account.getId());
            } else if (FeatureUnlocks.isFeatureUnlocked(FeatureType.CHAT.name())) {
                startChatRequest(FeatureType.CHAT, account.getId());
            } else {
                // Kept in a field so onActionSucceeded and onActionFailed can dismiss or cancel
                // it.
                this.chatDialog = FeatureUnlockDialog.newInstance(FeatureType.CHAT, "", account.getId(), account.getContactNameOrId(), this);
                this.chatDialog.show(getFragmentManager(), FeatureUnlockDialog.class.getSimpleName());
            }
        }
    }

    /**
     * The profile menu's upgrade prompt leads to the purchase screen.
     */
    public void showUpgradeDialog(PartnerAccount account, UserStatus status) {
        // Both arguments are unused; the purchase screen is always opened with the
        // photo-permission source.
        BuyDiamondsActivity.start(this, SourceType.PARTNER_PROFILE_ASK_PHOTO_PERMISSION.getName());
    }

    /**
     * Pages to the profile before the one at position, as a swipe on its photo asks; the first
     * page stays.
     */
    public void navigatePrevious(String notificationCategory, int position, SourceType source) {
        if (position > 0) {
            this.viewPager.setCurrentItem(position - 1);
        }
    }

    /**
     * Moves only while a later page exists. For example, with 3 pages, position 2 stays put and
     * position 1 moves to 2.
     */
    public void navigateNext(String notificationCategory, int position, SourceType source) {
        if (position < this.pagerAdapter.getCount() - 1) {
            this.viewPager.setCurrentItem(position + 1);
        }
    }

    /**
     * Called when the chat unlock succeeds. It closes the dialog, clears the task, applies mask 4
     * to the current page (the same value openChat checks with featureAvailable) so it shows the
     * chat as available, then opens the chat for modelId.
     */
    @Override
    public void onActionSucceeded(FeatureType featureType, String modelId) {
        if (this.chatDialog != null) {
            this.chatDialog.dismiss();
        }
        if (this.chatOpenTask != null) {
            this.chatOpenTask = null;
        }
        // instantiateItem returns the adapter's fragment for the current page; the cast assumes
        // every page is a PartnerProfileFragment.
        PartnerProfileFragment fragment = (PartnerProfileFragment) this.viewPager.getAdapter().instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
        fragment.applyFeatureMask(4);
        ChatActivity.start(this, modelId);
    }

    @Override
    public void onActionFailed(FeatureType featureType) {
        if (this.chatDialog != null) {
            this.chatDialog.cancelTask();
        }
        if (this.chatOpenTask != null) {
            this.chatOpenTask = null;
        }
        BuyDiamondsActivity.start(this, SourceType.PARTNER_PROFILE_OPEN_CHAT.getName());
    }

    public void likePartner(final PartnerAccount account, final AccountCallback callback) {
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Likes only when the like flag is known and false: a null flag or an already
                // liked account leaves the server and the model alone. The callback runs in every
                // case.
                if (!(account == null || account.getId() == null || account.getLike() == null)) {
                    boolean notLikedYet = !account.getLike();
                    if (notLikedYet) {
                        VoteService.getInstance().like(account.getId());
                        account.setLike(Boolean.valueOf(true));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (callback != null) {
                    callback.onAccountLoaded(account);
                }
            }
        }.executeTask((Void) null);
    }

    public void loadPhotoPermission(final PartnerAccount account, final AccountCallback callback) {
        new ExecutorTask<Void, Void, Permission>() {
            @Override
            protected Permission doInBackground(Void... params) {
                // Queries the server only when my photo permission is exactly NONE. A non-null
                // answer replaces it on the account; the callback receives the account whether or
                // not that happened.
                if (!(account == null || account.getMyPhotoPermission() == null || account.getMyPhotoPermission() != Permission.NONE)) {
                    Permission permission = PermissionService.getInstance().findPermission(account.getId());
                    if (permission != null) {
                        account.setMyPhotoPermission(permission);
                        return permission;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Permission permission) {
                if (callback != null) {
                    callback.onAccountLoaded(account);
                }
            }
        }.executeTask((Void) null);
    }

    public void toggleFavorite(final PartnerAccount account, final AccountCallback callback) {
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (!(account == null || account.getId() == null)) {
                    // A null favourite flag counts as not favourite, so the toggle adds. The model
                    // and favoriteChanges change only when the service returns a non-null result,
                    // so a failed call leaves both as they were.
                    boolean add = account.getFavorite() == null || !account.getFavorite().booleanValue();
                    if (add) {
                        if (FavoriteService.getInstance().saveFavorite(account.getId(), new Favorite()) != null) {
                            account.setFavorite(Boolean.valueOf(true));
                            PartnerProfileActivity.this.favoriteChanges.put(account.getId(), Boolean.valueOf(true));
                        }
                    } else if (FavoriteService.getInstance().deleteFavorite(account.getId()) != null) {
                        account.setFavorite(Boolean.valueOf(false));
                        PartnerProfileActivity.this.favoriteChanges.put(account.getId(), Boolean.valueOf(false));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (callback != null) {
                    callback.onAccountLoaded(account);
                }
            }
        }.executeTask((Void) null);
    }

    public void togglePhotoPermission(final PartnerAccount account, final AccountCallback callback) {
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (!(account == null || account.getPartnerPhotoPermission() == null || account.getId() == null)) {
                    // Any state other than ALLOWED (for example NONE or DENIED) is turned into
                    // ALLOWED; ALLOWED becomes DENIED. The local value is set after the call
                    // without checking its result.
                    boolean add = account.getPartnerPhotoPermission() != Permission.ALLOWED;
                    if (add) {
                        PermissionService.getInstance().addPermission(account.getId());
                        account.setPartnerPhotoPermission(Permission.ALLOWED);
                    } else {
                        PermissionService.getInstance().removePermission(account.getId());
                        account.setPartnerPhotoPermission(Permission.DENIED);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (callback != null) {
                    callback.onAccountLoaded(account);
                }
            }
        }.executeTask((Void) null);
    }

    public void savePermission(final PartnerAccount account, final int permission, final AccountCallback callback) {
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // account must be non-null here, because getId is called without a check; the int
                // is passed to the service unchanged.
                PermissionService.getInstance().setPermission(account.getId(), permission);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (callback != null) {
                    callback.onAccountLoaded(account);
                }
            }
        }.executeTask((Void) null);
    }

    public void reportPartner(final PartnerAccount account, final int reason, final AccountCallback callback) {
        new ExecutorTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Same precondition as savePermission: a null account throws inside the background
                // step.
                ReportApi.getInstance().reportUser(account.getId(), reason);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (callback != null) {
                    callback.onAccountLoaded(account);
                }
            }
        }.executeTask((Void) null);
    }

    /**
     * Back is handled in steps: pop a single back-stack entry, else restore the layout if the wave
     * bubble is showing, else collapse an expanded panel, and only then finish with results.
     */
    public void onBackPressed() {
        PartnerProfileFragment fragment = (PartnerProfileFragment) this.viewPager.getAdapter().instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
        if (fragment != null && fragment.isSingleBackStackEntry()) {
            getSupportFragmentManager().popBackStack();
        } else if (fragment != null && fragment.isWaveBubbleVisible()) {
            fragment.restoreProfileLayout();
        } else if (fragment == null || !fragment.isPanelExpanded()) {
            Intent intent = new Intent();
            List<String> favorites = new ArrayList<>();
            List<String> unfavorites = new ArrayList<>();
            // Splits the recorded changes by their final value; a null value counts as
            // unfavourited. For example, {a: true, b: false} gives favorites [a] and unfavorites
            // [b].
            for (Entry<String, Boolean> change : this.favoriteChanges.entrySet()) {
                if (change.getValue() == null || !change.getValue()) {
                    unfavorites.add(change.getKey());
                } else {
                    favorites.add(change.getKey());
                }
            }
            intent.putStringArrayListExtra("favorites", new ArrayList(favorites));
            intent.putStringArrayListExtra("unfavorites", new ArrayList(unfavorites));
            intent.putIntegerArrayListExtra("seenIndexes", new ArrayList(this.seenIndexes));
            intent.putStringArrayListExtra("seenPartnerIds", new ArrayList(this.seenPartnerIds));
            // -1 is Activity.RESULT_OK, so the caller gets these extras together with a success
            // code.
            setResult(-1, intent);
            super.onBackPressed();
        } else {
            fragment.collapsePanel();
        }
    }

    private void startChatRequest(FeatureType featureType, final String modelId) {
        // Does nothing while a request is already running, so repeated taps start one task; the
        // field is cleared again on success, on failure and in onDestroy.
        if (this.chatOpenTask == null) {
            this.chatOpenTask = new ItemActionTask(featureType, modelId, this);
            this.chatOpenTask.executeTask(new Void[0]);
        }
    }
}

/*
 * Robolectric tests that drive the partner profile screen end to end. Before each test two users
 * are registered and the viewer is logged in. Each test opens the partner's profile through
 * openProfile, taps its views, and then checks the outcome through the app's service singletons,
 * often logging in as the partner to see what reached her. Background work is awaited with settle
 * or waitUntil. Menu animations are moved along by idling the main looper for a second, so each
 * tap on a menu button comes after the idle that lets the previous animation end.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obsatro.android.model.Compliment;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.PhotoEvent;
import com.obsatro.android.services.ComplimentService;
import com.obsatro.android.services.FavoriteService;
import com.obsatro.android.services.FeaturePricingService;
import com.obsatro.android.services.FreeCoinsService;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.PhotoEventService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.services.VisitService;
import com.obsatro.android.services.VoteService;
import com.obsatro.android.ui.activities.BuyDiamondsActivity;
import com.obsatro.android.ui.activities.ChatActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.fragments.FeatureUnlockDialog;
import com.obsatro.android.utils.FeatureType;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Jobs on a partner's profile (PartnerProfileActivity and its fragments); Ben (male) looks at Anna (female). */
public class ProfileJobsTest extends JobTestBase {

    /**
     * Four bytes that uploadPhoto sends as the image content for every upload in these tests.
     */
    static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};

    /**
     * User ids of the two accounts, registered anew before each test so no test sees another's
     * data.
     */
    String anna, ben;

    /**
     * Registers both accounts and leaves the second one logged in, so every test starts as the
     * viewer. Tests that need the partner's side log in as her and switch back with login.
     */
    @Before
    public void annaAndBen() {
        anna = register("anna@example.com", "Anna", "1", "2").getUserId();
        ben = register("ben@example.com", "Ben", "2", "1").getUserId();
        login("ben@example.com");
    }

    @Test
    public void j16ProfileShowsThePartnerRecordsTheVisitAndMarksTheirVisitSeen() throws Exception {
        // The partner views the viewer's profile first, so the viewer has a visit waiting that
        // opening her profile from the VISIT category must mark as read.
        login("anna@example.com");
        VisitService.getInstance().canViewProfile(ben);
        login("ben@example.com");
        PartnerProfileActivity profile = openProfile(anna, "VISIT");
        assertEquals("Anna", text(profile, R.id.partner_profile_name));
        // Marking the visit read happens in the background, so the visit list is read only after
        // the app's tasks have settled.
        settle();
        assertTrue(VisitService.getInstance().getVisits(0, 24).get(0).getRead());
        login("anna@example.com");
        assertEquals(ben, VisitService.getInstance().getVisits(0, 24).get(0).getVisitorId());

        // A profile paged away from while it still loads loads again when the user pages back to it.
        login("ben@example.com");
        // Every AsyncTask started from now on is collected into a list that is never run, so the
        // pages built next stay in their loading state.
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        // Four ids make four pages in the pager, which starts on the first page, the partner's,
        // while its load is held back.
        PartnerProfileActivity paged = Robolectric.buildActivity(PartnerProfileActivity.class, PartnerProfileActivity.createIntentWithCategory(
                anna, Arrays.asList(anna, ben, ben, ben), "Back", "VISIT", RuntimeEnvironment.getApplication())).setup().get();
        ViewPager pager = (ViewPager) paged.findViewById(R.id.partner_profile_pager);
        // Jumping straight to the last page leaves the first page's load unfinished.
        pager.setCurrentItem(3, false);
        // Passing null restores the normal executor, so loads started after this line run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Paging back must start a fresh load for page 0. Its fragment is found by the tag that
        // FragmentPagerAdapter gives each page, made of the pager's id and the page index.
        pager.setCurrentItem(0, false);
        waitUntil(() -> "Anna".equals(((TextView) paged.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0")
                .getView().findViewById(R.id.partner_profile_name)).getText().toString()));
    }

    @Test
    public void j17LikeFromTheMenuReachesThePartner() throws Exception {
        // A null category opens the profile with the plain intent, without a visit category.
        PartnerProfileActivity profile = openProfile(anna, null);
        profile.findViewById(R.id.partner_profile_like_button).performClick();
        // The vote is sent in the background; settle lets it finish before the label and the vote
        // list are checked.
        settle();
        assertEquals(profile.getString(R.string.partner_profile_menu_like_active), text(profile, R.id.partner_profile_like_text));
        assertEquals(anna, VoteService.getInstance().getVotes().get(0).getVotedId());
        // The partner's side must see the like as a LIKE compliment from the viewer.
        login("anna@example.com");
        Compliment compliment = ComplimentService.getInstance().getCompliments(0, 24).get(0);
        assertEquals(ben, compliment.getPartner().getId());
        assertEquals(Compliment.Type.LIKE, compliment.getType());
    }

    @Test
    public void j18FavouriteIsAddedThenRemovedAndReturnedToTheCaller() throws Exception {
        PartnerProfileActivity profile = openProfile(anna, null);
        // The favourite button sits in the action menu, so the menu is opened and animated before
        // the tap.
        openMenu(profile);
        profile.findViewById(R.id.partner_profile_favorite_button).performClick();
        settle();
        assertEquals(anna, FavoriteService.getInstance().getFavorites("0", "20").get(0).getFavoriteUser().getId());
        // A second of main-looper time passes between the two favourite taps, so the second tap is
        // not handled while the first is still in progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.partner_profile_favorite_button).performClick();
        settle();
        assertTrue(FavoriteService.getInstance().getFavorites("0", "20").isEmpty());
        // The close button folds the menu away and brings the details back; Back then leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.partner_profile_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Closing the menu brings the details view back, which opening the menu had set to GONE.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.partner_profile_details_view).getVisibility());
        // Opened again, the menu shows its buttons, which the close faded out.
        openMenu(profile);
        // An alpha of exactly 1 shows that reopening the menu restored the buttons the close had
        // faded out.
        assertEquals(1f, profile.findViewById(R.id.partner_profile_favorite_button).getAlpha(), 0f);
        assertEquals(1f, profile.findViewById(R.id.partner_profile_close_button).getAlpha(), 0f);
        profile.findViewById(R.id.partner_profile_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the menu already closed, Back finishes the screen at once.
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        // The result intent lists every partner unfavourited during the visit, here the one
        // partner added and then removed, so the calling screen can update.
        assertEquals(Collections.singletonList(anna), shadowOf(profile).getResultIntent().getStringArrayListExtra("unfavorites"));
    }

    @Test
    public void j20ReportWithAReasonMarksThePartnerReported() throws Exception {
        PartnerProfileActivity profile = openProfile(anna, null);
        openMenu(profile);
        // Opening the menu hides the details view, which the close button brings back.
        assertEquals(View.GONE, profile.findViewById(R.id.partner_profile_details_view).getVisibility());
        profile.findViewById(R.id.partner_profile_report_button).performClick();
        // The report needs a reason before the confirmation; the second reason is picked here.
        profile.findViewById(R.id.report_profile_reason_2).performClick();
        profile.findViewById(R.id.report_profile_confirmation).performClick();
        settle();
        // The report button's label switches to its active text once the report has gone through.
        assertEquals(profile.getString(R.string.partner_profile_menu_report_active), text(profile, R.id.partner_profile_report_text));
        assertTrue(UserAccountStore.getInstance().getPartnerAccount(anna).isReported());
        // Back first closes the menu, then leaves the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first Back only closes the open menu; the second one finishes the screen.
        profile.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void j21SharingMyPhotosGrantsThePartnerAndTheActiveShareLeadsToTheUpgradeScreen() throws Exception {
        // The viewer needs a photo of their own before sharing photos with the partner means
        // anything.
        uploadPhoto();
        PartnerProfileActivity profile = openProfile(anna, null);
        profile.findViewById(R.id.partner_profile_share_button).performClick();
        settle();
        // After the share, the partner's account shows the viewer's photos as allowed to her.
        assertEquals(Permission.ALLOWED, UserAccountStore.getInstance().getPartnerAccount(anna).getPartnerPhotoPermission());
        // Sharing also marks the partner as a favourite.
        assertTrue(UserAccountStore.getInstance().getPartnerAccount(anna).getFavorite());
        // Sharing showed her as a favourite, so the next favourite tap removes her.
        profile.findViewById(R.id.partner_profile_favorite_button).performClick();
        settle();
        assertTrue(FavoriteService.getInstance().getFavorites("0", "20").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second tap on the now active share button does not share again; it opens the diamond
        // shop with the partner_profile_unlock source.
        profile.findViewById(R.id.partner_profile_share_button).performClick();
        assertStarted(profile, BuyDiamondsActivity.class, "partner_profile_unlock");
        login("anna@example.com");
        // The partner's side receives a PHOTO_RELEASED event naming the viewer as the sender.
        PhotoEvent event = PhotoEventService.getInstance().getPhotoEvents(0, 24).get(0);
        assertEquals(PhotoEvent.Type.PHOTO_RELEASED, event.getType());
        assertEquals(ben, event.getPartner().getId());
    }

    @Test
    public void j22ChatIsLockedUntilBoughtAndTooFewCoinsLeadToTheShop() throws Exception {
        // Turning the device with the unlock dialog open closes the restored dialog, which has lost its partner.
        ActivityController<PartnerProfileActivity> turned = Robolectric.buildActivity(PartnerProfileActivity.class,
                PartnerProfileActivity.createIntent(anna, "Back", RuntimeEnvironment.getApplication())).setup();
        // The profile counts as loaded once the partner's name text is not empty.
        waitUntil(() -> text(turned.get(), R.id.partner_profile_name).length() > 0);
        turned.get().findViewById(R.id.partner_profile_message_button).performClick();
        waitUntil(() -> turned.get().getFragmentManager().findFragmentByTag(FeatureUnlockDialog.class.getSimpleName()) != null);
        // Recreating the activity stands in for turning the device while the unlock dialog is
        // showing.
        turned.recreate();
        settle();
        assertNull(turned.get().getFragmentManager().findFragmentByTag(FeatureUnlockDialog.class.getSimpleName()));

        // A fresh profile, apart from the recreated one, is used for the purchase checks.
        PartnerProfileActivity profile = openProfile(anna, null);
        profile.findViewById(R.id.partner_profile_message_button).performClick();
        waitUntil(() -> true);
        DialogFragment unlock = (DialogFragment) profile.getFragmentManager().findFragmentByTag(FeatureUnlockDialog.class.getSimpleName());
        assertNotNull(unlock);
        // Accepting the unlock with no coins leads to the diamond shop instead of the chat.
        unlock.getDialog().findViewById(R.id.txt_dialog_feature_unlock_accept).performClick();
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertStarted(profile, BuyDiamondsActivity.class, "partner_profile_chat_button");
        // The failed purchase leaves feature 4 locked on the partner's account.
        assertFalse(UserAccountStore.getInstance().getPartnerAccount(anna).featureAvailable(4));

        // With the registration coins the same tap can pay for the chat unlock.
        FreeCoinsService.getInstance().awardRegistrationOnce();
        // A second of main-looper time passes before the next tap on the message button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.partner_profile_message_button).performClick();
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        // This time the chat opens, with the partner's id in its partnerId extra, and feature 4
        // becomes available.
        assertEquals(anna, assertStarted(profile, ChatActivity.class, null).getStringExtra("partnerId"));
        assertTrue(UserAccountStore.getInstance().getPartnerAccount(anna).featureAvailable(4));
    }

    @Test
    public void j23AskingForPicturesIsLockedUntilBoughtAndTooFewCoinsLeadToTheShop() throws Exception {
        // The partner uploads two photos, so her photos tab title reads Photos (2).
        login("anna@example.com");
        uploadPhoto();
        uploadPhoto();
        login("ben@example.com");
        uploadPhoto();
        // The upload earned Ben 20 coins; opening her profile spends them.
        FeaturePricingService.getInstance().purchaseFeature(FeatureType.OPEN_PROFILE, anna);
        PartnerProfileActivity profile = openProfile(anna, null);
        // The tab title counts the partner's photos, which are the two uploaded above.
        assertEquals("Photos (2)", text(profile, R.id.partner_profile_tab_photos_title));
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) profile.findViewById(R.id.partner_profile_sliding_layout);
        // The user slides the details panel up; its tabs load and the photos tab prices the request.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // The panel only moves while frames are drawn, so the loop draws until the photos tab
        // shows the request price of 15.
        whileDrawing(profile, () -> text(profile, R.id.txt_diamonds_unlock_overlayer_amount).equals("15"));
        // The unlock overlay covers the partner's photos while the request is not yet bought.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.partner_profile_photos_unlock_overlayer).getVisibility());
        View ask = profile.findViewById(R.id.rl_diamonds_unlock_overlayer_button);
        ask.performClick();
        // The shop opens in the background, so the test polls with peekNextStartedActivity, which
        // leaves the intent queued for assertStarted to take.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertStarted(profile, BuyDiamondsActivity.class, "partner_profile_detail_photos_ask_photo_permission");

        // With the registration coins the same ask button can pay for the request.
        FreeCoinsService.getInstance().awardRegistrationOnce();
        ask.performClick();
        // The ask button turns INVISIBLE once the request is bought and sent.
        waitUntil(() -> ask.getVisibility() == View.INVISIBLE);
        assertTrue(UserAccountStore.getInstance().getPartnerAccount(anna).featureAvailable(8));
        // Feature 8 is now available, and the viewer's own photo permission toward the partner
        // reads REQUESTED.
        assertEquals(Permission.REQUESTED, UserAccountStore.getInstance().getPartnerAccount(anna).getMyPhotoPermission());
        login("anna@example.com");
        // The partner's side receives a PHOTO_REQUESTED event as the newest photo event.
        assertEquals(PhotoEvent.Type.PHOTO_REQUESTED, PhotoEventService.getInstance().getPhotoEvents(0, 24).get(0).getType());
    }

    /** Uploads a photo for the logged-in user as the app's photo screens do (the server approves it at once). */
    static void uploadPhoto() {
        ImageService.getInstance().uploadImage(PHOTO);
        UserAccountStore.getInstance().reset();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView; an id that is missing or points at another kind of view
        // makes this throw.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts that the activity started the given screen next (with that source extra) and returns its intent. */
    static Intent assertStarted(Activity activity, Class<?> screen, String source) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
        // the next screen started. If no screen was started it returns null and the next line
        // fails with an exception.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A null source skips the extra check, as the chat check does, because the chat intent
        // carries its partner in another extra.
        if (source != null) assertEquals(source, next.getStringExtra("source"));
        return next;
    }

    /** Opens the profile's action menu as a tap on its button does, and lets its animation run. */
    static void openMenu(PartnerProfileActivity profile) {
        profile.findViewById(R.id.partner_profile_choose_action_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the partner's profile as a list or notification would and waits until it shows. */
    static PartnerProfileActivity openProfile(String partnerId, String category) throws Exception {
        // With a category the profile gets a one-id list, the same partner alone, as its pageable
        // set, and the category is passed along.
        Intent intent = category == null
                ? PartnerProfileActivity.createIntent(partnerId, "Back", RuntimeEnvironment.getApplication())
                : PartnerProfileActivity.createIntentWithCategory(partnerId, Collections.singleton(partnerId), "Back", category,
                RuntimeEnvironment.getApplication());
        PartnerProfileActivity activity = Robolectric.buildActivity(PartnerProfileActivity.class, intent).setup().get();
        // The partner's name being filled in marks the end of the profile's load.
        waitUntil(() -> text(activity, R.id.partner_profile_name).length() > 0);
        return activity;
    }

    /** Lets frames pass and draws the screen (which moves sliding panels and drawers) until the condition holds. */
    static void whileDrawing(Activity activity, Callable<Boolean> condition) throws Exception {
        // The 10 by 10 bitmap only serves as a target for draw; what is drawn into it is never
        // read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            // Each poll moves the main looper on by 20 ms, about one frame, and draws, so panels
            // that move on each draw get a step further. The condition is checked after the draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
            return condition.call();
        });
    }

    /** Waits until the app's background tasks have finished and their results are delivered. */
    static void settle() throws Exception {
        // The one-element array lets poolIdle keep a value across the repeated calls, since a
        // lambda cannot assign a local variable. It starts at 0 for each settle.
        int[] idle = {0};
        waitUntil(() -> poolIdle(idle));
    }
}

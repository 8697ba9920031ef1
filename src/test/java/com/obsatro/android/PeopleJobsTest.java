/*
 * Checks the drawer's people lists against the backend from JobTestBase, using two users
 * registered with opposite gender and search gender values and logged in as the man by default.
 * Tests that need the other side log in as the woman first, create a like, visit or permission
 * through the app's services, then switch back and read the result. drawer, pick and screen open a
 * screen by intent extra or drawer row and wait for the container to hold the expected fragment.
 * list waits for a first row, and assertLocked checks that tapping it asks to unlock the profile.
 */
package com.obsatro.android;

import static com.obsatro.android.ProfileJobsTest.assertStarted;
import static com.obsatro.android.ProfileJobsTest.settle;
import static com.obsatro.android.ProfileJobsTest.uploadPhoto;
import static com.obsatro.android.ProfileJobsTest.whileDrawing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.model.Gender;
import com.obsatro.android.model.Favorite;
import com.obsatro.android.services.ComplimentService;
import com.obsatro.android.services.FavoriteService;
import com.obsatro.android.services.MatchService;
import com.obsatro.android.services.PermissionService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.services.VisitService;
import com.obsatro.android.services.VoteService;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;
import com.obsatro.android.ui.activities.SearchActivity;
import com.obsatro.android.ui.fragments.ComplimentsFragment;
import com.obsatro.android.ui.fragments.FavoritesFragment;
import com.obsatro.android.ui.fragments.FeatureUnlockDialog;
import com.obsatro.android.ui.fragments.HotOrNotFragment;
import com.obsatro.android.ui.fragments.MatchesFragment;
import com.obsatro.android.ui.fragments.OnlineFragment;
import com.obsatro.android.ui.fragments.PhotoEventsFragment;
import com.obsatro.android.ui.fragments.VisitsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;


/** Jobs on the people lists: online, matches, search, hot-or-not, favourites and the notification lists. */
public class PeopleJobsTest extends JobTestBase {

    /**
     * User ids returned by registration, compared with chosenId extras and service results below.
     */
    String anna, ben;

    @Before
    public void annaAndBen() {
        anna = register("anna@example.com", "Anna", "1", "2").getUserId();
        ben = register("ben@example.com", "Ben", "2", "1").getUserId();
        // Both users are registered before each test and the man is logged in, so tests that act
        // as the woman log in as her and then back as him.
        login("ben@example.com");
    }

    @Test
    public void j6OnlineListShowsTheOtherUserAndOpensTheProfile() throws Exception {
        DrawerActivity drawer = drawer(null);
        screen(drawer, OnlineFragment.class);
        ListView list = (ListView) drawer.findViewById(R.id.online_grid);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The first row after the list's header views is the first user row; the wait above
        // ensures the adapter holds one.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(((TextView) row.findViewById(R.id.online_item_name_age)).getText().toString().startsWith("Anna, "));
        // Tapping the row's item opens the partner profile with source online and the other user's
        // id as chosenId.
        row.findViewById(R.id.online_item1).performClick();
        assertEquals(anna, assertStarted(drawer, PartnerProfileActivity.class, "online").getStringExtra("chosenId"));
    }

    @Test
    public void j7MatchesListTheMatchOpensItAndDeletesIt() throws Exception {
        DrawerActivity drawer = drawer(null);
        // Drawer row 1 opens the matches screen.
        pick(drawer, 1);
        AbsListView list = list(screen(drawer, MatchesFragment.class), android.R.id.list);
        assertEquals("Anna", rowText(list, R.id.matches_item_name));
        list.performItemClick(null, 0, 0);
        assertEquals(anna, assertStarted(drawer, PartnerProfileActivity.class, "matches").getStringExtra("chosenId"));

        // Checking a row starts the list's multi-choice action mode. It is read from the private
        // mChoiceActionMode field so that its delete item can be triggered.
        list.setItemChecked(0, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.matches_actions_delete, 0);
        // settle lets the delete finish before the matches are asked for again.
        settle();
        assertTrue(MatchService.getInstance().getMatches("0", "20").isEmpty());
    }

    @Test
    public void j8SearchPreferencesFromTheMatchesBarAreSaved() throws Exception {
        DrawerActivity drawer = drawer(null);
        pick(drawer, 1);
        screen(drawer, MatchesFragment.class);
        // The settings button in the action bar starts SearchActivity. The same intent is used to
        // build that activity and to hand its result back.
        drawer.findViewById(R.id.drawer_action_bar_settings).performClick();
        Intent open = assertStarted(drawer, SearchActivity.class, null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        View man = search.findViewById(R.id.search_preferences_partner_gender_man_button);
        // The wait lets the preferences load before the man button is tapped.
        waitUntil(() -> search.gender != null);
        man.performClick();
        search.findViewById(R.id.search_preferences_confirm_button).performClick();
        waitUntil(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // After reset, reading the own account again still gives MALE as the search gender.
        UserAccountStore.getInstance().reset();
        assertEquals(Gender.MALE, UserAccountStore.getInstance().getOwnAccount().getProfile().getSearchGender());
        // Passing the search result back to the drawer makes it show an alert dialog.
        shadowOf(drawer).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void j9HotOrNotLikeFromAWomanReachesTheMan() throws Exception {
        // The photo is uploaded while the man is logged in; the woman then logs in to vote.
        uploadPhoto();
        login("anna@example.com");
        DrawerActivity drawer = drawer(null);
        pick(drawer, 2);
        screen(drawer, HotOrNotFragment.class);
        waitUntil(() -> drawer.findViewById(R.id.hotornot_selection_pager) != null
                && ((ViewPager) drawer.findViewById(R.id.hotornot_selection_pager)).getAdapter() != null);
        drawer.findViewById(R.id.hotornot_selection_button).performClick();
        // After the vote, the test waits until the empty view shows, then settles background work
        // before reading the votes.
        whileDrawing(drawer, () -> drawer.findViewById(R.id.hotornot_selection_empty).getVisibility() == View.VISIBLE);
        settle();
        // The woman's first vote names the man. Once logged in as him, that like appears as the
        // first compliment he sees.
        assertEquals(ben, VoteService.getInstance().getVotes().get(0).getVotedId());
        assertEquals("10", ((TextView) drawer.findViewById(R.id.hotornot_selection_coins)).getText().toString()); // her first vote's coins
        login("ben@example.com");
        assertEquals(anna, ComplimentService.getInstance().getCompliments(0, 24).get(0).getPartner().getId());
    }

    @Test
    public void j10MyLikesListTheLikedManAndOpenHisProfileAsALike() throws Exception {
        login("anna@example.com");
        // The like is set through VoteService before the screen opens, so the liked tab loads with
        // it.
        VoteService.getInstance().updateVote(ben, true);
        DrawerActivity drawer = drawer(null);
        pick(drawer, 2);
        screen(drawer, HotOrNotFragment.class);
        drawer.findViewById(R.id.hotornot_tab_selected_layout).performClick();
        AbsListView grid = (AbsListView) drawer.findViewById(R.id.hotornot_selected_grid);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        // The tab title ends in its count, which is (1) for the single like.
        assertTrue(((TextView) drawer.findViewById(R.id.hotornot_tab_selected_title)).getText().toString().endsWith("(1)"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.hotornot_selected_photo).performClick();
        Intent profile = assertStarted(drawer, PartnerProfileActivity.class, "hot_or_not_selected");
        assertEquals(ben, profile.getStringExtra("chosenId"));
        // A profile opened from this grid carries source hot_or_not_selected and category LIKE.
        assertEquals("LIKE", profile.getStringExtra("notificationCategory"));
    }

    @Test
    public void j19FavouritesListTheFavouriteAndOpenIt() throws Exception {
        // The favourite is saved with an empty Favorite object before the drawer starts.
        FavoriteService.getInstance().saveFavorite(anna, new Favorite());
        DrawerActivity drawer = drawer(null);
        // Drawer row 4 opens the favourites screen; its profile start is checked with null as the
        // expected source.
        pick(drawer, 4);
        AbsListView list = list(screen(drawer, FavoritesFragment.class), android.R.id.list);
        assertEquals("Anna", rowText(list, R.id.matches_item_name));
        list.performItemClick(null, 0, 0);
        assertEquals(anna, assertStarted(drawer, PartnerProfileActivity.class, null).getStringExtra("chosenId"));
    }

    @Test
    public void j24VisitorsAreMaskedAndLockedBehindOpenProfile() throws Exception {
        login("anna@example.com");
        // As the woman, asking whether she can view the man's profile records the visit that the
        // man then sees.
        VisitService.getInstance().canViewProfile(ben);
        login("ben@example.com");
        // The mapperToOpen extra opens the visits screen directly instead of going through a
        // drawer row.
        DrawerActivity drawer = drawer("visits");
        AbsListView list = list(screen(drawer, VisitsFragment.class), R.id.photo_event_list);
        // The visitor's name shows only as its first two letters, an ellipsis and a comma.
        assertEquals("An\u2026,", rowText(list, R.id.visitor_text));
        assertLocked(drawer, list, "Visitors: someone visited your profile. Open their profile?");
    }

    @Test
    public void j25ComplimentsOfAManAreLockedBehindOpenProfile() throws Exception {
        login("anna@example.com");
        // A like from the woman reaches the man as a compliment.
        VoteService.getInstance().updateVote(ben, true);
        login("ben@example.com");
        DrawerActivity drawer = drawer("compliments");
        assertLocked(drawer, list(screen(drawer, ComplimentsFragment.class), R.id.photo_event_list),
                "Compliments: someone sent you a compliment. Open their profile?");
    }

    @Test
    public void j26PhotoEventsAreLockedBehindOpenProfile() throws Exception {
        login("anna@example.com");
        // Adding a permission for the man while logged in as the woman creates the photo event
        // that he sees.
        PermissionService.getInstance().addPermission(ben);
        login("ben@example.com");
        DrawerActivity drawer = drawer("photoEvents");
        assertLocked(drawer, list(screen(drawer, PhotoEventsFragment.class), R.id.photo_event_list),
                "Photo events: someone reacted to your photos. Open their profile?");
    }

    @Test
    public void j27DrawerFooterShowsTheVisitAndOpensTheVisitors() throws Exception {
        login("anna@example.com");
        VisitService.getInstance().canViewProfile(ben);
        login("ben@example.com");
        DrawerActivity drawer = drawer(null);
        // Opening the drawer menu shows the notification footer. The parent of its first entry is
        // the clickable row that opens the visitors screen.
        drawer.findViewById(R.id.drawer_action_bar_menu).performClick();
        whileDrawing(drawer, () -> drawer.findViewById(R.id.notification_0_layout) != null
                && drawer.findViewById(R.id.notification_0_layout).getVisibility() == View.VISIBLE);
        ((View) drawer.findViewById(R.id.notification_0_layout).getParent()).performClick();
        list(screen(drawer, VisitsFragment.class), R.id.photo_event_list);
    }

    static DrawerActivity drawer(String mapperToOpen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class);
        // Without the extra, the drawer opens its default screen.
        if (mapperToOpen != null) intent.putExtra("mapperToOpen", mapperToOpen);
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    /** Taps the drawer row at that position. */
    static void pick(DrawerActivity drawer, int position) {
        ListView rows = (ListView) drawer.findViewById(R.id.fragment_navigation_drawer_list);
        // A freshly built row view is passed as the clicked view, and the position is also used as
        // the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F screen(DrawerActivity drawer, Class<F> type) throws Exception {
        // The unchecked cast below is covered by this wait, which ends only once the container
        // holds that type.
        waitUntil(() -> type.isInstance(drawer.getSupportFragmentManager().findFragmentById(R.id.container)));
        return (F) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen's list once it holds a row. */
    static AbsListView list(Fragment screen, int id) throws Exception {
        // Polls until the view exists, the list has an adapter and the adapter has at least one
        // row; id must name an AbsListView.
        waitUntil(() -> screen.getView() != null && ((AbsListView) screen.getView().findViewById(id)).getAdapter() != null
                && ((AbsListView) screen.getView().findViewById(id)).getAdapter().getCount() > 0);
        return (AbsListView) screen.getView().findViewById(id);
    }

    static String rowText(AbsListView list, int id) {
        // Builds a fresh view for row 0 and reads one of its text views.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** Tapping the first row of a non-premium user asks to unlock the profile (OPEN_PROFILE) with that title. */
    static void assertLocked(DrawerActivity drawer, AbsListView list, String title) throws Exception {
        list.performItemClick(null, 0, 0);
        // Idles the main looper once, so the dialog shown by the tap is added before it is looked
        // up.
        waitUntil(() -> true);
        // The dialog sits on the platform fragment manager, not the support one, and is tagged
        // with FeatureUnlockDialog's simple name.
        DialogFragment unlock = (DialogFragment) drawer.getFragmentManager().findFragmentByTag(FeatureUnlockDialog.class.getSimpleName());
        assertEquals(title, ((TextView) unlock.getDialog().findViewById(R.id.txt_dialog_feature_unlock_title)).getText().toString());
    }
}

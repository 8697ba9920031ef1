/*
 * Drives the account screens end to end under Robolectric: logging in, a forgotten password, the
 * ten-tap test mode switch, the paged registration, the first-entry nickname dialog, logging out
 * and opening email links. Each test first creates users with register or registerAndLogin. It
 * then types into views and clicks them. Finally it polls with waitUntil until a screen, a dialog,
 * a toast or a store shows the result. Before each test, a content provider is registered under
 * the contacts authority so the login screen has a profile email to suggest. The helpers at the
 * end find dialogs by fragment tag, walk the registration pager to its review page and read the
 * mailed confirmation code through reflection; dialog, nameDialog, waitForStart and type are
 * package-visible for other tests.
 */
package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obsatro.android.api.AccountApi;
import com.obsatro.android.model.Gender;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.HrefActivity;
import com.obsatro.android.ui.activities.LoginActivity;
import com.obsatro.android.ui.activities.PasswordForgotActivity;
import com.obsatro.android.ui.activities.RegActivity;
import com.obsatro.android.ui.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Account jobs: log in, password forgotten, register, nickname, log out, email links, developer tools. */
public class AccountJobsTest extends JobTestBase {

    /** The device owner's contacts profile, from which the login screen suggests the email. */
    public static class ProfileProvider extends ContentProvider {
        /**
         * Returns true so the provider counts as loaded once it is set up.
         */
        public boolean onCreate() { return true; }
        /**
         * Answers every query, whatever the uri, selection or order, with one row built on the
         * caller's projection. The row holds the email and 1, so the projection must name exactly
         * two columns or addRow throws.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"lea@example.com", 1});
            return cursor;
        }
        /**
         * The type and write methods change nothing and report no rows; only query has a real
         * answer.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void contactsProfile() {
        // Registered before each test so that every LoginActivity built afterwards finds the
        // profile under the contacts authority.
        Robolectric.setupContentProvider(ProfileProvider.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void j2_logInOpensTheDrawer() throws Exception {
        register("lea@example.com", "Lea", "1", "2");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final AutoCompleteTextView email = (AutoCompleteTextView) login.findViewById(R.id.email);
        // Waits until the suggestion adapter holds exactly the one address the provider returns.
        // That address is then used as the typed email, so this login depends on the suggestion.
        waitUntil(() -> email.getAdapter() != null && email.getAdapter().getCount() == 1);
        email.setText((String) email.getAdapter().getItem(0));
        type(login, R.id.password, "secret12");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Login counts as done only when DrawerActivity is started; the stored nickname must then
        // be the one given at register.
        waitForStart(login, DrawerActivity.class);
        assertEquals("Lea", UserAccountStore.getInstance().getNickname());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        register("lea@example.com", "Lea", "1", "2");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "lea@example.com");
        type(login, R.id.password, "wrong12");
        login.findViewById(R.id.email_sign_in_button).performClick();
        final TextView password = (TextView) login.findViewById(R.id.password);
        // The failure shows as an error on the password field, and AuthService must still report
        // logged out.
        waitUntil(() -> password.getError() != null);
        assertEquals(login.getString(R.string.error_incorrect_login_data), password.getError().toString());
        assertFalse(AuthService.getInstance().isLoggedIn());
    }

    @Test
    public void j3_passwordForgottenShowsTheSuccessDialog() throws Exception {
        register("lea@example.com", "Lea", "1", "2");
        final PasswordForgotActivity forgot = Robolectric.buildActivity(PasswordForgotActivity.class).setup().get();
        type(forgot, R.id.forgot_password_email, "lea@example.com");
        forgot.findViewById(R.id.forgot_password_button).performClick();
        // Polls until an AlertDialog exists, then compares its message with the success string.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(forgot.getString(R.string.forgot_password_submit_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void j39_tenTapsOnTheLoginTitleToggleTestMode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten clicks switch test mode on and the next ten switch it off; each switch shows its own
        // toast.
        for (int i = 0; i < 10; i++) login.findViewById(R.id.login_title).performClick();
        assertTrue(TestModeToggle.isTestMode());
        assertEquals("Test mode enabled", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) login.findViewById(R.id.login_title).performClick();
        assertFalse(TestModeToggle.isTestMode());
        assertEquals("Test mode disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j4_registerThroughThePagesOpensTheDrawer() throws Exception {
        register("lea@example.com", "Lea", "1", "2");
        // walkToReview leaves the pager on the review page with a fully defined location, so only
        // email and password remain.
        final RegActivity reg = walkToReview();
        type(reg, R.id.reg_review_email, "lea@example.com");
        reg.findViewById(R.id.reg_review_submit).performClick();
        // An email without a password is stopped before any request, with a toast.
        assertEquals(reg.getString(R.string.activity_reg_complete_error_password_missing), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.reg_review_password, "secret12");
        reg.findViewById(R.id.reg_review_submit).performClick();
        final TextView error = (TextView) reg.findViewById(R.id.reg_review_email_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // Lea's address is already registered, so the inline email error becomes visible with the
        // exists message.
        assertEquals(reg.getString(R.string.activity_reg_complete_error_email_exists), error.getText().toString());

        type(reg, R.id.reg_review_email, "mia@example.com");
        reg.findViewById(R.id.reg_review_submit).performClick();
        waitForStart(reg, DrawerActivity.class);
        // A fresh address passes; the gender checked here is the one chosen on the gender page in
        // walkToReview.
        assertEquals(Gender.FEMALE, UserAccountStore.getInstance().getOwnAccount().getProfile().getGender());
    }

    @Test
    public void j5_firstEntryAsksForTheNickname() throws Exception {
        // The nickname is null, so the drawer asks for a name on first entry.
        registerAndLogin("lea@example.com", null, "1", "2");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        Dialog dialog = nameDialog(drawer);
        ((TextView) dialog.findViewById(R.id.new_username)).setText("Lea");
        dialog.findViewById(R.id.save_username).performClick();
        // Waits for the server account to carry the name, then checks that the local store matches
        // it.
        waitUntil(() -> "Lea".equals(AccountApi.getInstance().getAccount().getContactName()));
        assertEquals("Lea", UserAccountStore.getInstance().getNickname());
    }

    @Test
    public void j35_logOutSetsAPasswordFirstAndOpensLogin() throws Exception {
        registerAndLogin("lea@example.com", "Lea", "1", "2");
        final DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Logging out first asks for confirmation, then for a new password, and only then opens
        // the login screen.
        drawer.findViewById(R.id.navigation_logout).performClick();
        ((android.support.v7.app.AlertDialog) dialog(drawer, "LogoutConfirmDialog")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog password = (AlertDialog) dialog(drawer, "ChangePasswordDialogFragment");
        ((TextView) password.findViewById(R.id.change_password_new)).setText("newpass1");
        ((TextView) password.findViewById(R.id.change_password_repeated_new)).setText("newpass1");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(drawer, LoginActivity.class);
        assertFalse(AuthService.getInstance().isLoggedIn());
        // The password set in the dialog must now work against the server.
        assertTrue(AuthService.getInstance().login("lea@example.com", "newpass1"));
    }

    @Test
    public void j37_emailLinksLogInAndOpenTheirTarget() throws Exception {
        // The autologin code from registration goes into the dl parameter of each link.
        String dl = register("lea@example.com", "Lea", "1", "2").getAutologinCode();
        Intent visits = openLink("https://app.example/visits?dl=" + dl);
        assertEquals(DrawerActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals("visits", visits.getStringExtra("mapperToOpen"));

        // One link both turns off email notifications and confirms the address, and each shows its
        // own toast.
        openLink("https://app.example/notification_change?dl=" + dl + "&confirmation=" + confirmationCode("lea@example.com"));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.email_notifications_disabled)));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.email_confirmed)));

        Intent reset = openLink("https://app.example/settings/resetpass?dl=" + dl);
        assertEquals("settings", reset.getStringExtra("mapperToOpen"));
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, reset).setup().get();
        // Started with the reset link's intent, the drawer opens the change password dialog.
        waitUntil(() -> drawer.getSupportFragmentManager().findFragmentByTag("ChangePasswordDialogFragment") != null);

        Intent unknown = openLink("https://app.example/visits?dl=unknown");
        // An unknown dl code falls back to StartActivity instead of the drawer.
        assertEquals(StartActivity.class.getName(), unknown.getComponent().getClassName());
    }

    /** Opens a link in HrefActivity and returns the activity it starts. */
    private static Intent openLink(String uri) throws Exception {
        final HrefActivity href = Robolectric.buildActivity(HrefActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        // Waits for HrefActivity to finish itself before reading what it started.
        waitUntil(() -> href.isFinishing());
        waitUntil(() -> true); // runs the toasts the link's thread posted
        // getNextStartedActivity removes the entry, so each link's intent can be read only once.
        return shadowOf(href).getNextStartedActivity();
    }

    /** The confirmation code the server mailed to the address. */
    private static String confirmationCode(String email) throws Exception {
        // Reads the static st field of the backend, calls its byEmail lookup and returns that
        // user's confirm field. Each name must match the backend exactly, or reflection throws.
        Field state = server.Backend.class.getDeclaredField("st");
        state.setAccessible(true);
        Method byEmail = state.getType().getDeclaredMethod("byEmail", String.class);
        byEmail.setAccessible(true);
        Object user = byEmail.invoke(state.get(null), email);
        Field confirm = user.getClass().getDeclaredField("confirm");
        confirm.setAccessible(true);
        return (String) confirm.get(user);
    }

    /** The dialog of the support dialog fragment shown under the tag. */
    static Dialog dialog(final FragmentActivity activity, final String tag) throws Exception {
        // findFragmentByTag returns null until the show transaction has run, so this waits before
        // asking for the dialog.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Goes through the registration pages as a user does, skipping the photo and picking the first location. */
    private static RegActivity walkToReview() throws Exception {
        final RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // The wells table must have six rows before any clicks, because later steps tap the first
        // cell of rows 0 to 2.
        waitUntil(() -> reg.findViewById(R.id.reg_wells_table) != null
                && ((ViewGroup) reg.findViewById(R.id.reg_wells_table)).getChildCount() == 6);
        // Picks an answer and presses next on the gender, intentions and search gender pages, in
        // page order.
        for (int id : new int[]{R.id.reg_gender2, R.id.reg_gender_next_button, R.id.reg_intentions_1, R.id.reg_intentions_next_button,
                R.id.reg_searchgender1, R.id.reg_searchgender_next_button}) reg.findViewById(id).performClick();
        ViewGroup wells = (ViewGroup) reg.findViewById(R.id.reg_wells_table);
        for (int i = 0; i < 3; i++) ((ViewGroup) wells.getChildAt(i)).getChildAt(0).performClick();
        reg.findViewById(R.id.reg_wells_next_button).performClick();
        for (int id : new int[]{R.id.reg_about1_seekbar1, R.id.reg_about1_seekbar2, R.id.reg_about1_seekbar3}) {
            SeekBar bar = (SeekBar) reg.findViewById(id).findViewById(R.id.seekbar);
            // The listener is called directly with a third of the maximum and fromUser true, as a
            // drag would report it.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax() / 3, true);
        }
        reg.findViewById(R.id.reg_about1_next_button).performClick();
        reg.findViewById(R.id.reg_photo_skip).performClick();
        // Skipping the photo must land on pager index 6, the review page.
        assertEquals(6, reg.pager.getCurrentItem());
        reg.findViewById(R.id.reg_review_location).performClick();
        Dialog dialog = dialog(reg, "LocationDialog");
        // Country, region and subregion fill in turn after each pick, so each list waits for its
        // own items before its first item is chosen.
        for (int id : new int[]{R.id.region_selection_country, R.id.region_selection_region, R.id.region_selection_subregion}) {
            final ListView list = (ListView) dialog.findViewById(id);
            waitUntil(() -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
        }
        assertTrue(reg.location.isFullyDefined());
        return reg;
    }

    /** The dialog of the NameEntryDialogFragment, which the activity's platform fragment manager shows. */
    static Dialog nameDialog(final Activity activity) throws Exception {
        // Looks in the platform fragment manager, not the support one that dialog() searches.
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("NameEntryDialogFragment") != null);
        return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("NameEntryDialogFragment")).getDialog();
    }

    /** Waits until the activity has started the target activity. */
    static void waitForStart(final Activity from, final Class<?> target) throws Exception {
        // Uses peek, which leaves the started intent in place for a later getNextStartedActivity.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                && target.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}

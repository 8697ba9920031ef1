/*
 * Drives the settings screen end to end: each test registers and logs in a user through
 * openSettings, opens settings from the drawer's action-bar icon, works through one dialog, and
 * then checks screen texts, toasts, preferences or account state. Dialogs are found by the
 * fragment tag they were shown with, using helpers shared with AccountJobsTest. Changes that do
 * not land within a click are awaited with waitUntil before asserting. Every expected value
 * follows from the account that openSettings registers.
 */
package com.obsatro.android;

import static com.obsatro.android.AccountJobsTest.dialog;
import static com.obsatro.android.AccountJobsTest.nameDialog;
import static com.obsatro.android.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obsatro.android.api.AccountApi;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.LoginActivity;
import com.obsatro.android.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings (J34) and its dialogs, opened from the drawer's action-bar settings icon. */
public class SettingsJobsTest extends JobTestBase {

    @Test
    public void j34_settingsShowTheAccount() throws Exception {
        DrawerActivity drawer = openSettings();
        // Lea is the contact name openSettings passes to registerAndLogin.
        assertEquals("Lea", text(drawer, R.id.settings_username));
        assertEquals(drawer.getString(R.string.title_activity_obsatro_basic), text(drawer, R.id.settings_product_name));
        assertTrue(drawer.findViewById(R.id.settings_receive_notifications).isSelected());
    }

    @Test
    public void j34a_changeEmail() throws Exception {
        final DrawerActivity drawer = openSettings();
        drawer.findViewById(R.id.settings_change_email).performClick();
        // The cast to AlertDialog is needed to reach the positive button; a dialog of another
        // class under that tag would fail here with ClassCastException.
        AlertDialog dialog = (AlertDialog) dialog(drawer, "ChangeEmailDialogFragment");
        ((TextView) dialog.findViewById(R.id.change_email_new)).setText("lea.new@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test does not assume the screen updates within the click, so it waits for the new
        // address and checks the toast only after that.
        waitUntil(() -> "lea.new@example.com".equals(text(drawer, R.id.settings_email)));
        assertTrue(ShadowToast.showedToast(drawer.getString(R.string.settings_email_changed)));
    }

    @Test
    public void j34b_changePassword() throws Exception {
        DrawerActivity drawer = openSettings();
        drawer.findViewById(R.id.settings_change_password).performClick();
        AlertDialog dialog = (AlertDialog) dialog(drawer, "ChangePasswordDialogFragment");
        ((TextView) dialog.findViewById(R.id.change_password_new)).setText("newpass1");
        ((TextView) dialog.findViewById(R.id.change_password_repeated_new)).setText("newpass1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast text is fetched before the lambda so the wait compares against a fixed string.
        // Logging in with the new password afterwards proves the change reached AuthService and
        // not just the screen.
        final String changed = drawer.getString(R.string.settings_password_changed);
        waitUntil(() -> ShadowToast.showedToast(changed));
        assertTrue(AuthService.getInstance().login("lea@example.com", "newpass1"));
    }

    @Test
    public void j34c_changeUsername() throws Exception {
        final DrawerActivity drawer = openSettings();
        drawer.findViewById(R.id.settings_change_username).performClick();
        // This dialog is taken through nameDialog and saved with its own save_username button, not
        // an AlertDialog positive button.
        Dialog dialog = nameDialog(drawer);
        ((TextView) dialog.findViewById(R.id.new_username)).setText("Leonie");
        dialog.findViewById(R.id.save_username).performClick();
        waitUntil(() -> "Leonie".equals(text(drawer, R.id.settings_username)));
        // Both the settings text and the account held by AccountApi must show the new name.
        assertEquals("Leonie", AccountApi.getInstance().getAccount().getContactName());
    }

    @Test
    public void j34d_turnNotificationsOff() throws Exception {
        DrawerActivity drawer = openSettings();
        drawer.findViewById(R.id.settings_do_not_receive_notifications).performClick();
        // No wait is used, so the click must store the preference and show the warning at once.
        // The default true means a missing key would also fail this check.
        assertFalse(Prefs.getBoolean("notification_enabled_setting", true));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.notification_disabled_warning_text).getVisibility());
    }

    @Test
    public void j34e_deleteTheAccountWhenNoCancellationIsPossible() throws Exception {
        final DrawerActivity drawer = openSettings();
        drawer.findViewById(R.id.settings_manage_btn).performClick();
        final Dialog manage = dialog(drawer, "ManageAccountDialog");
        // The delete path is only followed once the manage dialog hides its cancel container,
        // which is the case where no cancellation is offered.
        waitUntil(() -> manage.findViewById(R.id.manage_account_cancel_container).getVisibility() == View.GONE);
        manage.findViewById(R.id.manage_account_delete).performClick();
        Dialog deletion = dialog(drawer, "DeletionDialogFragment");
        ((RadioButton) deletion.findViewById(R.id.deletion_reason_other)).setChecked(true);
        deletion.findViewById(R.id.deletion_btn).performClick();
        dialog(drawer, "DeletionConfirmationDialogFragment").findViewById(R.id.confirmation_yes).performClick();
        // Confirming must lead to LoginActivity. The failed login afterwards shows that the old
        // credentials no longer work, not merely that the session ended.
        waitForStart(drawer, LoginActivity.class);
        assertFalse(AuthService.getInstance().isLoggedIn());
        assertFalse(AuthService.getInstance().login("lea@example.com", "secret12"));
    }

    /**
     * Registers and logs in a fresh user, builds DrawerActivity through its whole lifecycle with
     * setup(), and clicks the settings icon. It returns only when the settings email view exists
     * and shows the registered address, so callers can read settings views straight away.
     */
    private static DrawerActivity openSettings() throws Exception {
        registerAndLogin("lea@example.com", "Lea", "1", "2");
        final DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        drawer.findViewById(R.id.drawer_action_bar_own_settings).performClick();
        // The null check must come first: before the settings views are inflated, text() would
        // throw a NullPointerException on the missing view.
        waitUntil(() -> drawer.findViewById(R.id.settings_email) != null
                && "lea@example.com".equals(text(drawer, R.id.settings_email)));
        return drawer;
    }

    /**
     * Throws NullPointerException for an id not in the current layout, since findViewById then
     * returns null.
     */
    private static String text(DrawerActivity drawer, int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }
}

/*
 * Shows and edits the user's account settings: email, contact name, password, notification
 * preference, plan details, cancellation and account deletion. Each change runs an ExecutorTask
 * against UserAccountStore, PaymentService or AuthService, reports with toasts and often calls
 * loadSettings afterwards. loadSettings runs at most one SettingsLoadTask at a time, tracked in
 * settingsLoadTask, and that task fetches account, product and notification state and calls
 * bindAccount to fill the views. The dialogs opened here call back through the implemented
 * listener methods. The reason callbacks must come before their confirm callbacks, since the
 * reasons wait in fields until then.
 */
package com.obsatro.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.model.FieldError;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PasswordReset;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.model.payment.ProductInfo;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.PaymentService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.LoginActivity;
import com.obsatro.android.ui.activities.SearchActivity;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.ContainerHolder;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.Prefs;
import com.obsatro.android.utils.RemoteConfig;
import com.obsatro.android.utils.RemoteFlag;
import com.obsatro.android.utils.ResourceStrings;
import com.obsatro.android.utils.ToastHelper;
import com.obsatro.android.utils.Validator;

import java.util.Locale;

import org.joda.time.DateTime;

public class SettingsFragment extends Fragment implements FragmentCallback, PasswordChangeListener, ContactNameListener, CancellationListener, EmailChangeListener {

    /**
     * Set by showMessage and read by onDone; if onDone comes without a prior showMessage it is
     * still null, or holds an earlier reason.
     */
    String deletionReason;
    /**
     * Set by onReasonSelected and passed by onConfirm to PaymentService.cancelPayment.
     */
    String cancelReason;
    /**
     * Null until bindAccount stores the loaded value; showManageAccount does nothing while it is
     * null.
     */
    private ProductInfo productInfo;
    private TextView productNameText;
    EditText usernameField;
    private TextView expirationText;
    private EditText emailField;

    /**
     * Wraps settings_layout and settings_progress; SettingsLoadTask calls showFirst before loading
     * and hideFirst when the load ends or is cancelled.
     */
    ShowHideController progressController;

    private View notificationWarning;
    private Button receiveNotificationsButton;
    private Button doNotReceiveButton;

    /**
     * Non-null only while a load is pending; loadSettings uses it as a guard, and SettingsLoadTask
     * sets it back to null when it finishes or is cancelled.
     */
    SettingsLoadTask settingsLoadTask;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().trackScreen(ScreenView.SETTINGS);

        final View root = inflater.inflate(R.layout.fragment_settings, container, false);
        progressController = new ShowHideController((View) root.findViewById(R.id.settings_layout), root.findViewById(R.id.settings_progress));

        notificationWarning = root.findViewById(R.id.notification_disabled_warning_text);
        receiveNotificationsButton = (Button) root.findViewById(R.id.settings_receive_notifications);
        doNotReceiveButton = (Button) root.findViewById(R.id.settings_do_not_receive_notifications);
        // Both buttons come from one listener factory; the flag decides which value is stored and
        // which button state is shown.
        receiveNotificationsButton.setOnClickListener(createNotificationListener(true));
        doNotReceiveButton.setOnClickListener(createNotificationListener(false));

        ((Button)root.findViewById(R.id.settings_manage_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageAccount();
            }
        });

        emailField = (EditText) root.findViewById(R.id.settings_email);
        usernameField = (EditText) root.findViewById(R.id.settings_username);

        Button changeEmail = (Button)root.findViewById(R.id.settings_change_email);
        changeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeEmailDialogFragment emailDialog = ChangeEmailDialogFragment.newInstance(SettingsFragment.this);
                emailDialog.show(getFragmentManager(), ChangeEmailDialogFragment.class.getSimpleName());
            }
        });

        expirationText = (TextView) root.findViewById(R.id.settings_expiration);
        productNameText = (TextView)root.findViewById(R.id.settings_product_name);

        View changePasswordView = root.findViewById(R.id.settings_change_password);
        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordDialogFragment.newInstance(SettingsFragment.this).show(getFragmentManager(), ChangePasswordDialogFragment.class.getSimpleName());
            }
        });
        root.findViewById(R.id.settings_change_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNameEntry();
            }
        });

        final View refreshContainer = root.findViewById(R.id.settings_refresh_container);
        refreshContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContainerHolder.getContainer().refresh();
                ToastHelper.showShortToast("Container refreshed");
            }
        });
        refreshContainer.setVisibility(View.GONE);

        final LinearLayout searchLayout = (LinearLayout) root.findViewById(R.id.settings_search_preferences_container);
        // The search-preferences entry is made visible and wired only when this remote flag comes
        // back false.
        if (!RemoteConfig.getFlag(RemoteFlag.SEARCH_PREFERENCES_POSITION, true)) {
            searchLayout.setVisibility(View.VISIBLE);

            View preferencesView = searchLayout.findViewById(R.id.settings_edit_search_preferences);
            preferencesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logPageViewEvent(AnalyticsEvent.SEARCH_SETTINGS);
                    final Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                    // Started from the activity, so the result with request code 1 goes to the
                    // activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(searchIntent, 1);
                    // Must follow the start call so the new activity slides in from the top while
                    // this one stays in place.
                    getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.stay);
                }
            });
        }

        return root;
    }

    @Override
    public void onEmailSubmitted(String email) {
        //basic validation
        if (com.google.api.client.repackaged.com.google.common.base.Strings.isNullOrEmpty(email)) {
            ToastHelper.showShortToastRes(R.string.settings_change_email_error_empty);
        } else if (!Validator.isValidEmail(email)) {
            ToastHelper.showShortToastRes(R.string.settings_change_email_error_invalidEmail);
        } else {
            changeEmail(email);
        }
    }

    private void changeEmail(final String email) {
        // The store call is made in doInBackground with the email passed to executeTask;
        // onPostExecute hands its result to handleEmailResult.
        new ExecutorTask<String, Void, UpdateResult>() {

            @Override
            protected UpdateResult doInBackground(String... strings) {
                UpdateResult result = null;
                // Without an argument the result stays null, which the handler reports as a
                // generic error.
                if (strings != null && strings.length != 0) {
                    final String newEmail = strings[0];
                    result = UserAccountStore.getInstance().changeEmail(newEmail);
                }

                return result;
            }

            @Override
            protected void onPostExecute(UpdateResult result) {
                handleEmailResult(result);
            }

            protected void handleEmailResult(UpdateResult result) {
                // Skipped when the fragment is no longer attached, since the getResources() and
                // getActivity() calls below need an attached fragment.
                if (isAdded()) {
                    if (result == null) {
                        ToastHelper.showShortToastRes(R.string.settings_error);
                    } else if (result.isSuccess()) {
                        ToastHelper.showShortToastRes(R.string.settings_email_changed);
                        // Reloads so the email field shows the newly stored address.
                        loadSettings();
                    } else if (result.getErrors() != null && !result.getErrors().isEmpty()) {

                        // Each FieldError becomes one line of text; a failed result with a null or
                        // empty error list shows nothing.
                        ToastHelper.showLines(Iterables.transform(result.getErrors(), new Function<FieldError, String>() {
                            @Override
                            public String apply(FieldError fieldError) {
                                return errorMessage(fieldError);
                            }

                            public String errorMessage(FieldError fieldError) {
                                String errorMessage = null;
                                if (fieldError != null && fieldError.getMessage() != null) {
                                    // Looks up a string resource by composed name: a message of
                                    // invalidEmail resolves to
                                    // settings_change_email_error_invalidEmail; when the lookup
                                    // returns null, settings_error is used below.
                                    errorMessage = ResourceStrings.getStringByName("settings_change_email_error_" + fieldError.getMessage(), getActivity());
                                }

                                if (errorMessage == null) {
                                    errorMessage = getResources().getString(R.string.settings_error);
                                }

                                return errorMessage;
                            }
                        }));
                    }
                }
            }

        }.executeTask(email);
    }

    @Override
    public void onCloseRequested() {

    }

    /**
     * Opens the manage-account dialog with this fragment given for both arguments, once product
     * info has been loaded.
     */
    final void showManageAccount(){
        if (productInfo == null) {
            return;
        }

        ManageAccountDialog.newInstance(this, this).show(getFragmentManager(), ManageAccountDialog.class.getSimpleName());
    }

    @Override
    public void onReasonSelected(String reason) {
        this.cancelReason = reason;
    }

    @Override
    public void onConfirm() {
        // cancelReason is read when doInBackground runs; any exception from cancelPayment is
        // logged and turned into false instead of propagating.
        new ExecutorTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = true;
                try {
                    PaymentService.getInstance().cancelPayment(cancelReason);
                } catch (Exception e) {
                    Log.e(SettingsFragment.class.getSimpleName(), "Cancellation failed", e);
                    success = false;
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                handleCancelResult(success);
            }

            protected void handleCancelResult(Boolean success) {
                // The toast appears even if the fragment was detached meanwhile; only the reload
                // is guarded by isAdded.
                if (success) {
                    ToastHelper.showShortToastRes(R.string.settings_cancellation_successful);
                } else {
                    ToastHelper.showShortToastRes(R.string.settings_error);
                }

                if (isAdded()){
                    loadSettings();
                }

            }

        }.executeTask();
    }

    /**
     * Calls made while a load is pending are dropped, so onResume and the success handlers never
     * start overlapping loads.
     */
    final void loadSettings() {
        if (settingsLoadTask == null) {
            settingsLoadTask = new SettingsLoadTask(SettingsFragment.this);
            settingsLoadTask.executeTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made elsewhere show when the user returns.
        loadSettings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (settingsLoadTask != null) {
            // Cancels a pending load so it doesn't bind into destroyed views;
            // SettingsLoadTask.onCancelled is the path that clears the guard and hides progress.
            settingsLoadTask.cancelTask();
        }
    }

    @Override
    public void showMessage(String deletionReason) {
        Log.i(SettingsFragment.class.getSimpleName(), "Deletion reason selected: " + deletionReason);
        this.deletionReason = deletionReason;
    }

    @Override
    public void onDone() {
        Log.i(SettingsFragment.class.getSimpleName(), "Deletion confirmed");

        new ExecutorTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean success = true;
                try {
                    // Deletion and logout share one try block, so a failing delete skips the
                    // logout and the task reports false.
                    UserAccountStore.getInstance().deleteAccount(deletionReason);
                    AuthService.getInstance().logout(true);
                } catch (Exception e) {
                    Log.e(SettingsFragment.class.getSimpleName(), "Deletion failed", e);
                    success = false;
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                handleDeletionResult(success);
            }

            protected void handleDeletionResult(Boolean success) {
                // A success while detached does nothing; a failure shows a toast whether or not
                // the fragment is attached.
                if (success && isAdded()) {
                    final Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else if (!success) {
                    ToastHelper.showShortToastRes(R.string.settings_error);
                }
            }

        }.executeTask();

    }

    private View.OnClickListener createNotificationListener(final boolean enabled) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored under the key that SettingsLoadTask reads with true as its fallback
                // argument.
                Prefs.putBoolean("notification_enabled_setting", enabled);
                if (enabled) {
                    showNotificationsEnabled();
                } else {
                    showNotificationsDisabled();
                }

            }
        };
    }

    /**
     * Selects the do-not-receive button and shows the warning; together with
     * showNotificationsEnabled this keeps exactly one of the two buttons selected.
     */
    final void showNotificationsDisabled() {
        notificationWarning.setVisibility(View.VISIBLE);
        receiveNotificationsButton.setSelected(false);
        doNotReceiveButton.setSelected(true);
    }

    final void showNotificationsEnabled() {
        // INVISIBLE rather than GONE keeps the warning's space, so the layout doesn't shift when
        // the setting is toggled.
        notificationWarning.setVisibility(View.INVISIBLE);
        receiveNotificationsButton.setSelected(true);
        doNotReceiveButton.setSelected(false);
    }

    /**
     * Fills the views from loaded data and is ignored when detached; when account.isPpm() is true,
     * productInfo must be non-null because its expiration is read.
     */
    final void bindAccount(OwnAccount account, ProductInfo productInfo, boolean notificationsEnabled) {
        if (isAdded()) {
            this.productInfo = productInfo;
            emailField.setText(account.getEmail());
            usernameField.setText(account.getContactName());

            if (account.isPpm()) {
                // getExpiration() is wrapped in a Joda DateTime and printed as a medium-style date
                // for the device locale, then inserted into the flatrate-expires text.
                org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.mediumDate().withLocale(Locale.getDefault());
                expirationText.setVisibility(View.VISIBLE);
                expirationText.setText(ResourceStrings.getFormattedString(R.string.settings_obsatro_account_flatrate_expires, getActivity(), formatter.print(new DateTime(productInfo.getExpiration()))));
                productNameText.setText(R.string.settings_obsatro_account_flatrate);
            } else {
                productNameText.setText(R.string.title_activity_obsatro_basic);
                expirationText.setVisibility(View.GONE);
            }

            if (notificationsEnabled) {
                showNotificationsEnabled();
            } else {
                showNotificationsDisabled();
            }

            // open the password dialog once if the launching intent asked for it
            Intent intent = getActivity().getIntent();
            final boolean resetRequested = intent.getBooleanExtra("settings_reset_password", false);
            // Removing the extra matters because bindAccount runs after every load, including each
            // resume; without it the password dialog would reopen each time.
            intent.removeExtra("settings_reset_password");

            if (resetRequested) {
                ChangePasswordDialogFragment.newInstance(this).show(getFragmentManager(), ChangePasswordDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onPasswordResetRequested(final PasswordReset reset, final ChangePasswordDialogFragment dialog) {
        // Format is checked before the repeat, so a new password that is both invalid and
        // different from its repeat reports only the invalid-password message.
        if (!Validator.isValidPassword(reset.getNewPassword())) {
            ToastHelper.showShortToastRes(R.string.settings_change_password_error_invalidPassword);
        } else if (!reset.getNewPassword().equals(reset.getRepeatedNewPassword())) {
            ToastHelper.showShortToastRes(R.string.settings_change_password_error_passwordsDontMatch);
        } else {
            Log.i(SettingsFragment.class.getSimpleName(), "password reset confirmed");

            new ExecutorTask<Void, Void, UpdateResult>() {

                @Override
                protected UpdateResult doInBackground(Void... voids) {
                    UpdateResult result = UserAccountStore.getInstance().resetPassword(reset);
                    return result;
                }

                @Override
                protected void onPostExecute(UpdateResult result) {
                    handlePasswordResult(result);
                }

                protected void handlePasswordResult(UpdateResult result) {
                    if (isAdded()) {
                        if (result == null) {
                            ToastHelper.showShortToastRes(R.string.settings_error);
                        } else if (result.isSuccess()) {
                            // The dialog is dismissed only on success, so after a failure it stays
                            // open for another attempt.
                            dialog.dismiss();
                            ToastHelper.showShortToastRes(R.string.settings_password_changed);
                            // Marks in the store that the account now has a password.
                            UserAccountStore.getInstance().setPasswordAvailable(true);
                            loadSettings();
                        } else if (result.getErrors() != null && !result.getErrors().isEmpty()) {

                            ToastHelper.showLines(Iterables.transform(result.getErrors(), new Function<FieldError, String>() {
                                @Override
                                public String apply(FieldError fieldError) {
                                    return passwordErrorMessage(fieldError);
                                }

                                public String passwordErrorMessage(FieldError fieldError) {
                                    String errorMessage = null;
                                    if (fieldError != null && fieldError.getMessage() != null) {
                                        // Same lookup scheme as for email: invalidPassword
                                        // resolves to
                                        // settings_change_password_error_invalidPassword,
                                        // otherwise settings_error.
                                        errorMessage = ResourceStrings.getStringByName("settings_change_password_error_" + fieldError.getMessage(), getActivity());
                                    }

                                    if (errorMessage == null) {
                                        errorMessage = getResources().getString(R.string.settings_error);
                                    }

                                    return errorMessage;
                                }
                            }));
                        }
                    }
                }
            }.executeTask();
        }
    }

    final void showNameEntry(){
        // true makes the dialog closable, with a close button and back-key cancel.
        NameEntryDialogFragment nameEntryDialogFragment = NameEntryDialogFragment.newInstance(true);
        nameEntryDialogFragment.setListener(this);
        // NameEntryDialogFragment is a platform android.app.DialogFragment, so it needs the
        // activity's platform FragmentManager, not this support fragment's getFragmentManager().
        nameEntryDialogFragment.show(getActivity().getFragmentManager(), NameEntryDialogFragment.class.getSimpleName());
    }

    @Override
    public void onNameEntered(final String name) {
        new ExecutorTask<Void,Void,UpdateResult>(){

            @Override
            protected UpdateResult doInBackground(Void... params) {
                UpdateResult result = null;
                // Without an own account nothing is updated, and the null result is reported as an
                // error.
                OwnAccount account = UserAccountStore.getInstance().getOwnAccount();
                if (account != null) {
                    // The account object and the store's nickname both get the new name before
                    // updateAccount sends the account.
                    account.setContactName(name);
                    UserAccountStore.getInstance().setNickname(name);
                    result = UserAccountStore.getInstance().updateAccount(account);
                }

                return result;
            }

            @Override
            protected void onPostExecute(UpdateResult updateResult) {
                handleNameResult(updateResult);
            }

            protected void handleNameResult(UpdateResult result) {
                super.onPostExecute(result);
                // On success the field is set directly instead of reloading the settings.
                if (result == null || !result.isSuccess()) {
                    ToastHelper.showShortToastRes(R.string.settings_change_username_error);
                 } else {
                    usernameField.setText(name);
                }
            }

        }.executeTask();
    }

}

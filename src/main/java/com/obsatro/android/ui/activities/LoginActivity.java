/*
 * Presents an email/password login form, checks the input locally, and hands valid credentials to
 * a LoginTask that runs in the background. On creation it wires the sign-in, register,
 * forgot-password and title-tap controls. It also starts a loader that reads email addresses from
 * the device owner's profile contact to fill the email field's autocomplete dropdown. loginTask is
 * the state shared between attemptLogin, which creates a task only when none is held, and
 * onDestroy, which cancels it.
 */
package com.obsatro.android.ui.activities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.TestModeToggle;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Keep track of the login task to ensure we can cancel it if requested.
     */
    LoginTask loginTask = null;
    /**
     * Filled with suggestions from the profile-contact loader through showEmailSuggestions.
     */
    private AutoCompleteTextView emailField;
    EditText passwordField;
    private View progressView;
    private View formView;
    /**
     * Package-visible, like loginTask and passwordField, and built only after both the form and
     * progress views are found in onCreate.
     */
    ShowHideController progressOverlay;
    
    /**
     * Hides the soft keyboard for the activity's currently focused view.
     */
    private static void hideKeyboard(Activity activity) {
        try {
            // getCurrentFocus() returns null when no view holds focus; the catch turns that, or
            // any service failure, into a log entry instead of a crash.
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        catch(Exception e) {
            Log.e(LoginActivity.class.getSimpleName(), "" + e.getMessage());
        }
    }

    /**
     * Makes the given view and its children, except text fields, hide the soft keyboard when touched.
     */
    private static void attachKeyboardDismiss(final Activity activity, View view) {
        // Text fields are skipped so that touching them can still open the keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work.
                    return false;
                }
            });
        }

        // Recurses through every descendant, so one call on the form root covers the whole tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachKeyboardDismiss(activity, innerView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen view is recorded before the layout is inflated, once for each creation of the
        // activity.
        AnalyticsTracker.getInstance().trackScreen(ScreenView.LOGIN);
        setContentView(R.layout.activity_login);
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        // The loader callbacks write into emailField, so the loader starts only after the field
        // has been found.
        startLoader();

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Returning false leaves the editor action to default handling; the keyboard
                // action does not start a login.
                return false;
            }
        });

        Button mSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked before attemptLogin runs, so submissions rejected by
                // validation are counted too.
                AnalyticsTracker.getInstance().trackEvent(LoginActivity.class.getSimpleName(), "Click", "Login");
                attemptLogin();
            }
        });

        Button registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent(LoginActivity.class.getSimpleName(), "Click", "Register");
                final Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                startActivity(intent);
            }
        });

        TextView forgotPasswordLink = (TextView)findViewById(R.id.forgot_password_link);
        forgotPasswordLink.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(LoginActivity.class.getSimpleName(), "Click", "ForgotPassword");
                final Intent intent = new Intent(LoginActivity.this, PasswordForgotActivity.class);
                startActivity(intent);
            }
        });

        TextView loginTitle = (TextView)findViewById(R.id.login_title);
        loginTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the title is handed to TestModeToggle, which decides what the taps
                // do.
                TestModeToggle.registerTap();
            }
        });

        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        progressOverlay = new ShowHideController(formView, progressView);

        // Applied after the overlay is built, to the whole form tree.
        attachKeyboardDismiss(this, formView);
    }

    private void startLoader() {
        // Uses loader id 0 with no arguments; initLoader reuses an existing loader with that id
        // across configuration changes instead of rerunning the contacts query.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // A held task blocks new attempts, so repeated taps while a login runs send only one
        // request.
        if (loginTask != null) {
            return;
        }

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        // Both fields are checked before deciding, so each can show its own error in a single
        // pass.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }
        else if (!isPasswordValid(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            // The email checks run after the password checks, so when both fail focusView ends on
            // emailField and the upper field gets focus; with only a bad password, focus goes to
            // the password field.
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }
        else if (!isEmailValid(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
        else {
            // Kick off a background task to perform the user login attempt.
            loginTask = new LoginTask(LoginActivity.this, email, password);
            // The values captured above are passed in, so edits to the fields during the task do
            // not change the request.
            loginTask.executeTask(new Void[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loginTask != null) {
            // Cancels any task still held when the activity is destroyed.
            loginTask.cancelTask();
        }
    }

    private boolean isEmailValid(String email) {
        // Uses the platform's general email pattern; a string without an @ sign fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPasswordValid(String password) {
        // Only the length is checked: five or more characters pass, so "abcd" is rejected and
        // "abcde" accepted.
        return password.length() > 4;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the data rows of the device owner's profile contact, keeps only email rows and
        // sorts primary addresses first; the cursor arrives in onLoadFinished.
        return new CursorLoader(this,
                // Retrieve data rows for the device user's 'profile' contact.
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ContactsQuery.projection,

                // Select only emails.
                ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Email
                .CONTENT_ITEM_TYPE},

                // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The loader argument is passed through but not read by populateEmailsFromCursor.
        populateEmailsFromCursor(cursorLoader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    public void populateEmailsFromCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
        final List<String> emails = new ArrayList<String>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is shown.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Reads column 0, the first entry of ContactsQuery.projection, row by row in sort
            // order, so primary addresses come first.
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }

        showEmailSuggestions(emails);
    }

    private void showEmailSuggestions(List<String> emails) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, emails);
        emailField.setAdapter(adapter);
    }

}

package com.obsatro.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.android.R;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.FontManager;

/**
 * Form that requests a password reset for an email address. Only one submit task runs at a time.
 */
public class PasswordForgotActivity extends Activity {

    EditText emailField;

    PasswordResetTask submitTask;

    /**
     * Force hide the keyboard
     *
     * @param activity The activity instance that we are using (a common Activity.this call, etc)
     */
    @SuppressWarnings("ConstantConditions")
    static void hideKeyboard(Activity activity) {
        // getCurrentFocus can return null when no view has focus. The exception is logged and the
        // keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null".
            android.util.Log.e(PasswordForgotActivity.class.getSimpleName(), "" + e.getMessage());
        }
    }

    /**
     * Adds touch listeners to all of the layout to hide keyboard on single touch on the background in Activity
     *
     * @param activity To add the touch listener to
     * @param view The top level view to be iterated over
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void attachKeyboardDismiss(final Activity activity, View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work after the keyboard hides.
                    return false;
                }
            });
        }
        // Walks the whole tree once. Views added after this call get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                //recursive
                attachKeyboardDismiss(activity, innerView);
            }
        }
    }

    private View formLayout, progressView;

    ShowHideController progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailField = (EditText)findViewById(R.id.forgot_password_email);
        Button forgotPasswordButton = (Button)findViewById(R.id.forgot_password_button);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(PasswordForgotActivity.class.getSimpleName(), "Click", "Submit");
                attemptSubmit();
            }
        });

        TextView goToLoginLink = (TextView)findViewById(R.id.forgot_password_login_link);
        goToLoginLink.setTypeface(FontManager.getTypefaceByName("Raleway-Medium.ttf"));
        goToLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent(PasswordForgotActivity.class.getSimpleName(), "Click", "Login");
                onBackPressed();
            }
        });
        formLayout = findViewById(R.id.forgot_password_layout);
        progressView = findViewById(R.id.forgot_password_progress);
        progressOverlay = new ShowHideController(formLayout, progressView);

        // Only views inside formLayout hide the keyboard on touch.
        attachKeyboardDismiss(this, formLayout);
    }

    /**
     * Attempts to submit the password retrieval request. If there are form errors (invalid email,
     * missing fields, etc.), the errors are presented and no actual password reset is performed.
     */
    final void attemptSubmit() {
        // Repeated taps are ignored while a submit task exists.
        if (submitTask != null) {
            return;
        }

        // Reset errors.
        emailField.setError(null);

        // Store values at the time of the reset attempt.
        String email = emailField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.forgot_password_error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.forgot_password_error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Kick off a background task to perform the user submit request.
            this.submitTask = new PasswordResetTask(this, email);
            this.submitTask.executeTask(new Void[0]);
        }
    }

    private boolean isValidEmail(String email) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    final void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PasswordForgotActivity.this);
        builder.setMessage(R.string.forgot_password_submit_success);
        builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // After the dialog closes, the user goes back to the previous screen.
                dialog.cancel();
                onBackPressed();
            }
        });
        builder.show();
    }
}

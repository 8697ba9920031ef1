/*
 * Entry screen that offers login and registration. onCreate hides the buttons and headings, then
 * checks for Google Play services and, only if they are available, starts a StartupTask with this
 * activity. The PingService is started whether or not the check passes. playIntroAnimation reveals
 * the hidden views with animation. Package-visible fields such as loadingController,
 * nonBlurredBackground, the buttons and startupTask can be reached by other code in this package.
 * A click listener counts rapid taps to open a host-choice dialog.
 */
package com.obsatro.android.ui.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obsatro.android.R;
import com.obsatro.android.anim.AnimationStartListener;
import com.obsatro.android.anim.AnimatorBuilder;
import com.obsatro.android.anim.AnimatorEndListener;
import com.obsatro.android.model.ScreenView;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.background.PingService;
import com.obsatro.android.ui.fragments.ChooseHostDialogFragment;
import com.obsatro.android.ui.views.ShowHideController;
import com.obsatro.android.utils.Density;

public class StartActivity extends Activity {

    /**
     * Built in onCreate from the layout container and the progress view.
     */
    ShowHideController loadingController;
    private View progressView;
    private View layoutContainer;
    private View blurredBackground;
    View nonBlurredBackground;
    Button registerButton;
    Button loginButton;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Set only when Play services are available; onDestroy cancels it if present.
     */
    StartupTask startupTask;

    /**
     * Tap counter for the listener below. It is reset to zero when the dialog opens, or 5000 ms
     * after the first tap of a series.
     */
    int clickCount = 0;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps one to five only count up. The sixth tap within the window sees a count of 5,
            // which is above 4, and opens ChooseHostDialogFragment. For example, five taps leave
            // clickCount at 5, and the next tap shows the dialog and resets the count to 0.
            if (clickCount > 4) {
                clickCount = 0;
                ChooseHostDialogFragment dialog = ChooseHostDialogFragment.newInstance();
                dialog.show(getFragmentManager(), ChooseHostDialogFragment.class.getSimpleName());
            } else {
                // The first tap of a series schedules a reset 5000 ms later, so all six taps must
                // fall within those five seconds. The reset still runs if the dialog already
                // opened.
                if (clickCount == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickCount = 0;
                        }
                    }, 5000);
                }
                clickCount++;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackScreen(ScreenView.START_SCREEN);
        setContentView(R.layout.activity_start);

        progressView = findViewById(R.id.start_progress);
        layoutContainer = findViewById(R.id.start_layout);
        loadingController = new ShowHideController(layoutContainer, progressView);
        blurredBackground = findViewById(R.id.blurred_background);
        // Both backgrounds start visible; playIntroAnimation fades the non-blurred one out and
        // then removes it.
        blurredBackground.setVisibility(View.VISIBLE);
        nonBlurredBackground = findViewById(R.id.nonblurred_background);
        nonBlurredBackground.setVisibility(View.VISIBLE);
        registerButton = (Button) findViewById(R.id.start_button_register);
        loginButton = (Button) findViewById(R.id.start_button_login);

        // Buttons and headings stay invisible, still taking their layout space, until
        // playIntroAnimation shows them.
        registerButton.setVisibility(View.INVISIBLE);
        loginButton.setVisibility(View.INVISIBLE);

        titleView = (TextView) findViewById(R.id.start_title);
        subtitleView = (TextView) findViewById(R.id.start_subtitle);
        titleView.setVisibility(View.INVISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);

        // Check device for Play Services APK. If check succeeds, proceed with initialization
        boolean servicesAvailable = checkPlayServices();

        // Without Play services no startup work begins, because checkPlayServices has already
        // shown a dialog or finished the activity.
        if (servicesAvailable && startupTask == null) {
            startupTask = new StartupTask(this);
            startupTask.executeTask();
        }

        startService(new Intent(this, PingService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startupTask != null) {
            startupTask.cancelTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a user returning from the Play services error dialog is
        // checked again. The result is ignored here, and this path never starts a startup task.
        checkPlayServices();
    }

    /**
     * Check the device for Google Play Services and take appropriate steps, i.e.
     * cancel and inform user about unsupported device or show dialog to update/install
     * version of Play Services.
     *
     * @return device is supported
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // 9000 is the request code passed with the error dialog.
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                Log.i(StartActivity.class.getSimpleName(), "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    public void onClickLogin(View v) {
        AnalyticsTracker.getInstance().trackEvent(StartActivity.class.getSimpleName(), "Click", "Login");
        openLogin();
    }

    public void onClickRegister(View v) {
        AnalyticsTracker.getInstance().trackEvent(StartActivity.class.getSimpleName(), "Click", "Register");
        openRegister();
    }

    private void openLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    private void openRegister() {
        Intent regIntent = new Intent(this, RegActivity.class);
        startActivity(regIntent);
    }

    final void playIntroAnimation() {
        // The background fade lasts 1500 ms with acceleration. The buttons are animated only when
        // it ends, so they appear after the background is gone.
        AnimatorBuilder.animate(nonBlurredBackground)
                .duration(1500L)
                .alpha(1f, 0f)
                .interpolator(new AccelerateInterpolator())
                .listener(
                        new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                nonBlurredBackground.setVisibility(View.GONE);
                                // The register animation lasts 400 ms and the login animation 600
                                // ms, and both start together, so the login button arrives later.
                                // Both path values run from Density.dpToPx(200) to 0 with
                                // deceleration.
                                AnimatorBuilder.animate(registerButton)
                                        .duration(400L)
                                        .path(0f, Density.dpToPx(200), 0f, 0f)
                                        .interpolator(new DecelerateInterpolator())
                                        .listener(
                                                new AnimationStartListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {
                                                        // Made visible at animation start because onCreate
                                                        // set it invisible.
                                                        registerButton.setVisibility(View.VISIBLE);
                                                    }
                                                })
                                        .start();

                                AnimatorBuilder.animate(loginButton)
                                        .duration(600L)
                                        .path(0f, Density.dpToPx(200), 0f, 0f)
                                        .interpolator(new DecelerateInterpolator())
                                        .listener(
                                                new AnimationStartListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {
                                                        loginButton.setVisibility(View.VISIBLE);
                                                    }
                                                })
                                        .start();

                            }
                        })
                .start();

        // The headings are shown at once and fade in alongside the background fade, also over 1500
        // ms.
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        AnimatorBuilder.animate(titleView)
                .duration(1500L)
                .alpha(0f, 1f)
                .interpolator(new AccelerateInterpolator())
                .start();
        AnimatorBuilder.animate(subtitleView)
                .duration(1500L)
                .alpha(0f, 1f)
                .interpolator(new AccelerateInterpolator())
                .start();
    }
}

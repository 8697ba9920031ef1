/*
 * Registers a new account in the background and reports the outcome to RegActivity. register
 * checks whether the email is taken and then submits the request. On a SUCCESS status it logs in,
 * uploads the activity's photo if one exists and refreshes cached account and counter data,
 * emitting analytics events at each stage. The emailTaken and response fields carry details from
 * the background thread to onRegistered, which passes them with the Boolean to
 * handleRegistrationResponse. onRegistered and onCancelled both clear registrationTask and hide
 * the overlay.
 */
package com.obsatro.android.ui.activities;

import com.google.common.io.Files;
import com.obsatro.android.async.EventTrackingTask;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.async.TrackingEvent;
import com.obsatro.android.model.RegistrationRequest;
import com.obsatro.android.model.RegistrationResponse;
import com.obsatro.android.model.RegistrationStatus;
import com.obsatro.android.services.AccountService;
import com.obsatro.android.services.AnalyticsTracker;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.CountService;
import com.obsatro.android.services.CounterService;
import com.obsatro.android.services.ImageService;
import com.obsatro.android.services.UserAccountStore;

public class RegistrationTask extends ExecutorTask {
    final RegActivity activity;
    private boolean emailTaken = false;
    private RegistrationRequest request;
    private RegistrationResponse response = null;

    RegistrationTask(RegActivity regActivity, RegistrationRequest registrationRequest) {
        this.activity = regActivity;
        this.request = registrationRequest;
    }

    protected Boolean register(Void... params) {
        Boolean success;
        String simpleName = RegActivity.class.getSimpleName();
        AnalyticsTracker.getInstance().trackEvent(simpleName, "RegComplete", "Started");
        // Reset at the start of each run, so the callback sees only this run's values.
        this.response = null;
        this.emailTaken = false;
        try {
            if (this.request == null) {
                success = Boolean.valueOf(false);
            } else {
                boolean isEmailExists = AccountService.getInstance().isEmailExists(this.request.getEmail());
                this.emailTaken = isEmailExists;
                if (isEmailExists) {
                    AnalyticsTracker.getInstance().trackEvent(simpleName, "RegComplete", "EmailExists");
                    success = Boolean.valueOf(false);
                } else {
                    // From here the result is true as long as nothing throws, even when the
                    // response is null or not SUCCESS. handleRegistrationResponse receives the
                    // response itself to tell these cases apart.
                    this.response = AccountService.getInstance().register(this.request);
                    if (this.response == null || this.response.getRegistrationStatus() != RegistrationStatus.SUCCESS) {
                        AnalyticsTracker.getInstance().trackEvent(simpleName, "RegComplete", "ServerFail");
                    } else {
                        AuthService.getInstance().login(this.request.getEmail(), this.request.getPassword());
                        // The photo step needs photoFile to exist on disk. Files.toByteArray reads
                        // the whole file into memory, and an IOException lands in the catch and
                        // makes the result false after the login has already happened.
                        if (this.activity.photoFile != null && this.activity.photoFile.exists()) {
                            ImageService.getInstance().uploadImage(Files.toByteArray(this.activity.photoFile));
                            // The account cache is cleared and re-fetched, and counters and sync
                            // events are cleared, only when a photo was uploaded.
                            UserAccountStore.getInstance().clearAccountCache();
                            UserAccountStore.getInstance().cacheAccount();
                            CounterService.getInstance().clearCounters();
                            CountService.getInstance().clearSyncEvents();
                            AnalyticsTracker.getInstance().trackEvent(simpleName, "RegComplete", "PhotoUploaded");
                        }
                        new EventTrackingTask(TrackingEvent.REGISTER).executeTask(new Void[0]);
                        AnalyticsTracker.getInstance().trackEvent(simpleName, "RegComplete", "Success");
                    }
                    success = Boolean.valueOf(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = Boolean.valueOf(false);
        }
        return success;
    }

    protected void onRegistered(Boolean success) {
        this.activity.registrationTask = null;
        this.activity.handleRegistrationResponse(success.booleanValue(), this.emailTaken, this.response);
        this.activity.progressOverlay.hideFirst();
    }

    @Override
    protected void onCancelled() {
        this.activity.registrationTask = null;
        this.activity.progressOverlay.hideFirst();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return register();
    }

    @Override
    protected void onPostExecute(Object result) {
        onRegistered((Boolean) result);
    }
}

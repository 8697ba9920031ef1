/*
 * Decides when to show an in-app rating prompt and runs the dialogs that follow. promptRatingIfDue
 * counts launches in a package-specific preferences file and calls buildRatingDialog once a
 * launch, event or day threshold is met, while showRatingDialog opens the same dialog directly.
 * The dialog writes back through the shared editor: any nonzero rating sets "dontshow", a rating
 * above 3 leads to a store dialog whose button calls openMarketPage to set "rateclicked", and
 * "maybe later" stores a timestamp that delays the next prompt.
 */
package com.obsatro.android.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.R;
import com.obsatro.android.services.FreeCoinsService;

public class AppRater {

    /**
     * Each call counts as one launch. The test-mode resource skips every flag and counter and
     * shows the dialog at once; otherwise nothing happens after the user has rated or reached the
     * store.
     */
    public static void promptRatingIfDue(Context context) {

        boolean testMode = context.getResources().getBoolean(R.bool.apprator_test_mode);
        SharedPreferences prefs = getPrefs(context);

        if (testMode || (!prefs.getBoolean("dontshow", false) && !prefs.getBoolean("rateclicked", false))) {
            // The same editor goes to the dialog, so its button handlers write into this
            // preferences file.
            SharedPreferences.Editor editor = prefs.edit();

            if (testMode) {
                buildRatingDialog(context, editor, null);
            } else {
                long launch_count = prefs.getLong("launch_count", 0);

                // Get counter of all app events
                long appEventCounter = prefs.getLong("event_count", 0);

                // Get date of first launch
                long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

                // Get date of pressed remind-later button
                long date_remindLater = prefs.getLong("date_reminder_pressed", 0);

                /*
                 * reset the launch and event counters when the app version changed,
                 * unless the user gave a rating above 3 before
				 */
                try {
                    // If getPackageInfo throws, the empty catch skips both the reset and the
                    // version update, and counting goes on with the stored values.
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    int ratevalue = prefs.getInt("ratevalue", 0);
                    // Only a stored rating above 3 keeps the counters across an update; with 0
                    // (never rated) up to 3, a new version code restarts counting. launch_count
                    // needs no write here because its incremented value is stored below.
                    if (prefs.getInt("versioncode", 0) != versionCode && ratevalue <= 3) {
                        launch_count = 0;
                        appEventCounter = 0;
                        editor.putLong("event_count", 0);
                    }
                    editor.putInt("versioncode", versionCode);
                } catch (Exception ignore) {
                }

                // Increment launch counter
                launch_count++;
                editor.putLong("launch_count", launch_count);

                // The first counted launch fixes the start of the day-based wait.
                if (date_firstLaunch == 0) {
                    date_firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", date_firstLaunch);
                }

                // A resource value of 3 gives 3 × 86,400,000 = 259,200,000 ms.
                long s = context.getResources().getInteger(R.integer.apprator_days_until_prompt) * 86400000L;

                // Wait at least n days before opening
                // OR Wait at least n total launches of the app
                // OR Wait at least n total events of the app
                if (launch_count >= context.getResources().getInteger(R.integer.apprator_launches_until_prompt)
                        || System.currentTimeMillis() >= date_firstLaunch + s
                        || appEventCounter >= context.getResources().getInteger(R.integer.apprator_events_until_prompt)) {

                    // Any one of the three thresholds suffices. After a "maybe later" press, s is
                    // reused as the reminder delay measured from that press, so the dialog then
                    // needs both a threshold and the elapsed delay.
                    if (date_remindLater == 0) {
                        buildRatingDialog(context, editor, null);
                    } else {
                        s = context.getResources().getInteger(R.integer.apprator_days_before_reminding) * 86400000L;
                        if (System.currentTimeMillis() >= date_remindLater + s) {
                            buildRatingDialog(context, editor, null);
                        }
                    }
                }

                editor.commit();
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the file name is the package name plus ".apprater".
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                context.getPackageName() + ".apprater", 0);
    }

    /**
     * The market URL resource is a format string filled with the package name. A null editor opens
     * the store without recording anything.
     */
    static void openMarketPage(Context context, SharedPreferences.Editor editor) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format(context.getString(R.string.apprator_market_url), context.getPackageName()))));
        if (editor != null) {
            editor.putBoolean("rateclicked", true);
            editor.commit();
        }
    }

    /**
     * Shows the non-cancelable first dialog and wires its two buttons; a null editor stores no
     * choice, and the callback may be null.
     */
    @SuppressLint("NewApi")
    private static void buildRatingDialog(final Context context, final SharedPreferences.Editor editor, final RatingCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater li = LayoutInflater.from(context);
        final View rootView = li.inflate(R.layout.rating_dialog_content, null);
        builder.setView(rootView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        View sendRatingButton = rootView.findViewById(R.id.send_rating_btn);
        View maybeLaterButton = rootView.findViewById(R.id.maybe_later_btn);

        sendRatingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
                // A progress of 0 means nothing was selected, so a toast appears and the first
                // dialog stays open.
                final int rating = ratingBar.getProgress();
                if (rating == 0) {
                    ToastHelper.showShortToast(context.getString(R.string.empty_rate));
                } else {
                    // "ratevalue" is what the version check in promptRatingIfDue compares with 3.
                    if (editor != null) {
                        editor.putBoolean("dontshow", true);
                        editor.putInt("ratevalue", rating);
                        editor.commit();
                    }
                    AlertDialog.Builder bu = new AlertDialog.Builder(context);
                    final AlertDialog ratingDialog;
                    // Ratings up to 3 are logged with open_market "false" and get a closable
                    // dialog with no store link.
                    if (rating <= 3) {
                        EventLogger.logEvent(AnalyticsEvent.RATING,
                                com.google.common.collect.ImmutableMap.of("rated", "" + rating, "open_market", "false"));

                        View view = LayoutInflater.from(context).inflate(R.layout.rating_dialog_no_playstore, null);
                        bu.setView(view);
                        ratingDialog = bu.create();

                        view.findViewById(R.id.close_rating_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ratingDialog.dismiss();
                            }
                        });
                        ratingDialog.show();
                        dialog.dismiss();
                    } else {
                        View view = LayoutInflater.from(context).inflate(R.layout.rating_dialog_playstore, null);

                        bu.setView(view);
                        bu.setCancelable(false);
                        ratingDialog = bu.create();
                        view.findViewById(R.id.playstore_rating_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The high-rating event is logged only here, so a rating above 3
                                // that never reaches the store is not logged.
                                EventLogger.logEvent(AnalyticsEvent.RATING,
                                        com.google.common.collect.ImmutableMap.of("rated", "" + rating, "open_market", "true"));
                                ratingDialog.dismiss();
                                openMarketPage(context, editor);
                                if (callback != null) {
                                    callback.onRatingSubmitted();
                                }
                                FreeCoinsService.getInstance().awardStoreRating();
                            }
                        });
                        dialog.dismiss();
                        ratingDialog.show();
                    }
                }

            }
        });

        maybeLaterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    // This time starts the days_before_reminding delay checked in
                    // promptRatingIfDue.
                    editor.putLong("date_reminder_pressed", System.currentTimeMillis());
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the dialog regardless of thresholds or "dontshow", yet with a real editor so the
     * answer is still recorded.
     */
    public static void showRatingDialog(Context context, RatingCallback callback) {
        buildRatingDialog(context, getPrefs(context).edit(), callback);
    }

}

/*
 * Handles an incoming link URI: on a worker thread it logs in with the "dl" query token and, on
 * success, opens the drawer screen on the section named by the first path segment. Extra path
 * segments and a "confirmation" parameter trigger an account sync, a password-reset settings view
 * or an email confirmation, each reported by toast. If no login happened, the start screen is
 * opened with the original URI, and the activity always finishes after launching its target.
 */
package com.obsatro.android.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obsatro.android.R;
import com.obsatro.android.model.ConfirmEmailStatus;
import com.obsatro.android.services.AuthService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.utils.ToastHelper;

import java.util.List;

public class HrefActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is shown on the main thread before the blocking login and account calls run
        // on the worker thread below.
        final ProgressDialog progressDialog = ProgressDialog.show(HrefActivity.this, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = getIntent().getData();
                List<String> pathTh = uri.getPathSegments();
                Intent intent = null;

                String dl = uri.getQueryParameter("dl");
                String confirmation = uri.getQueryParameter("confirmation");

                // Login is attempted only when the link has a "dl" token; without it control drops
                // straight to the start screen fallback.
                if (pathTh != null && dl != null) {
                    try {
                        if (AuthService.getInstance().loginWithToken(dl)) {
                            intent = new Intent(HrefActivity.this, DrawerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            // The first path segment names the drawer section to open.
                            intent.putExtra("mapperToOpen", pathTh.get(0));

                            // A "notification_change" segment syncs the account and toasts whether
                            // email notifications were turned off.
                            if (pathTh.contains("notification_change")) {
                                boolean res = UserAccountStore.getInstance().syncAccount();
                                if (res) {
                                    ToastHelper.showShortToastRes(R.string.email_notifications_disabled);
                                }
                                else {
                                    ToastHelper.showShortToastRes(R.string.email_notifications_not_disabled);
                                }
                            }
                            // A "resetpass" segment overrides the section set above, sending the
                            // user to settings with the reset flag.
                            if (pathTh.contains("resetpass")) {
                                intent.putExtra("mapperToOpen", "settings");
                                intent.putExtra("settings_reset_password", true);
                            }
                            // Any status other than confirmed or already confirmed is reported as
                            // not confirmed.
                            if (confirmation != null) {
                                ConfirmEmailStatus status = UserAccountStore.getInstance().confirmEmail(confirmation);
                                switch (status) {
                                    case CONFIRM:
                                        ToastHelper.showShortToastRes(R.string.email_confirmed);
                                        break;
                                    case ALREADY_CONFIRM:
                                        ToastHelper.showShortToastRes(R.string.email_already_confirmed);
                                        break;
                                    default:
                                        ToastHelper.showShortToastRes(R.string.email_not_confirmed);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed login or missing token leaves intent null, so the start screen receives
                // the whole URI to handle itself.
                if (intent == null) {
                    intent = new Intent(HrefActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setData(uri);
                }
                // The target is launched, then the dialog closed and this activity finished, so it
                // never remains in the back stack.
                startActivity(intent);
                progressDialog.dismiss();
                finish();
            }
        }).start();
    }

}

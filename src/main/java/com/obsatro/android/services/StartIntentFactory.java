/*
 * Opens StartActivity with no extras, whatever the account, notification or category. Both methods
 * return the same bare intent, so any extras must come from the caller, as NotificationIntents
 * adds them.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.ui.activities.StartActivity;

final class StartIntentFactory implements IntentFactory {
    @Override public Intent createForAccount(OwnAccount ownAccount, Notification notification, Context context) {
        return new Intent(context, StartActivity.class);
    }

    @Override public Intent createForCategory(Notification.Category category, Context context) {
        return new Intent(context, StartActivity.class);
    }
}

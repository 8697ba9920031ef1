/*
 * Contract for building the intent a notification opens, either from one notification with the
 * account or from a category alone.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;

interface IntentFactory {
    Intent createForCategory(Notification.Category category, Context context);
    Intent createForAccount(OwnAccount ownAccount, Notification notification, Context context);
}

/*
 * Sends every notification it handles to the qod section of DrawerActivity, ignoring account,
 * partner and category. Both methods therefore produce the same intent.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.ui.activities.DrawerActivity;

final class QodIntentFactory implements IntentFactory {
    /**
     * Delegates, so premium status makes no difference here, unlike MapperIntentFactory.
     */
    @Override public Intent createForAccount(OwnAccount ownAccount, Notification notification, Context context) {
        return createForCategory(notification.getCategory(), context);
    }

    @Override public Intent createForCategory(Notification.Category category, Context context) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra("mapperToOpen", "qod");
        return intent;
    }
}

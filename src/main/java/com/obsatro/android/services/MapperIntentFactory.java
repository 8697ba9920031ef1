/*
 * Builds notification intents that open DrawerActivity on a section named at construction, except
 * that a premium account is sent straight to the notification's partner profile.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.Intent;

import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.UserStatus;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.PartnerProfileActivity;

class MapperIntentFactory implements IntentFactory {
    /**
     * Value for the mapperToOpen extra, fixed per instance; NotificationIntents creates one
     * instance for each such section.
     */
    String mapperName;

    MapperIntentFactory(String mapperName) {
        this.mapperName = mapperName;
    }

    @Override public Intent createForAccount(OwnAccount ownAccount, Notification notification, Context context) {
        Intent intent;

        // Premium accounts get the profile intent with the category name attached; every other
        // status falls back to the same section intent createForCategory returns.
        if (ownAccount.getStatus() == UserStatus.PREMIUM) {
            intent = PartnerProfileActivity.createIntent(notification.getPartnerId(), "", context);
            intent.putExtra("notificationCategory", notification.getCategory().name());
        } else {
            intent = createForCategory(notification.getCategory(), context);
        }

        return intent;
    }

    @Override public Intent createForCategory(Notification.Category category, Context context) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra("mapperToOpen", mapperName);
        return intent;
    }
}

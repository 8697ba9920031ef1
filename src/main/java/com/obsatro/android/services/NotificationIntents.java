/*
 * Chooses and decorates the intent a tapped notification launches. A category with an entry in the
 * factory table delegates to that factory; any other category, MATCH for instance, opens the
 * matches section of DrawerActivity. Both public entry points then add the same source extras and
 * launch flags, so every intent they return carries them.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.Intent;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.ui.activities.DrawerActivity;

import java.util.Map;

public class NotificationIntents {
    /**
     * Fallback for categories with no entry in factoriesByCategory.
     */
    private static Intent matchesIntent(Context context) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra("mapperToOpen", "matches");
        return intent;
    }

    private static final IntentFactory defaultFactory = new StartIntentFactory();
    private static final IntentFactory chatFactory = new ChatIntentFactory();
    private static final IntentFactory visitFactory = new MapperIntentFactory("visits");
    private static final IntentFactory complimentFactory = new MapperIntentFactory("compliments");
    private static final IntentFactory photoFactory = new MapperIntentFactory("photoEvents");
    private static final IntentFactory qodFactory = new QodIntentFactory();

    /**
     * ImmutableMap.of rejects duplicate keys, so a repeated category would fail when the class
     * loads.
     */
    private static final Map<Notification.Category, IntentFactory> factoriesByCategory = ImmutableMap.of(
        Notification.Category.CHAT, chatFactory,
        Notification.Category.COMPLIMENT, complimentFactory,
        Notification.Category.VISIT, visitFactory,
        Notification.Category.PHOTO, photoFactory,
        Notification.Category.QOD, qodFactory
    );

    /**
     * Account-aware path, so the result can depend on the account, e.g. a premium account on a
     * VISIT notification gets a partner profile instead of the visits section.
     */
    public static Intent createIntent(OwnAccount account, Notification notification, Context context) {
        Intent intent;

        if (factoriesByCategory.containsKey(notification.getCategory()))
            intent = factoriesByCategory.get(notification.getCategory()).createForAccount(account, notification, context);
        else
            intent = matchesIntent(context);

        addNotificationExtras(intent, notification.getCategory());
        return intent;
    }

    /**
     * Category-only path, used when the tap should open a list rather than one partner.
     */
    public static Intent createIntent(Notification.Category category, Context context) {
        Intent intent;

        if (factoriesByCategory.containsKey(category))
            intent = factoriesByCategory.get(category).createForCategory(category, context);
        else
            intent = matchesIntent(context);

        addNotificationExtras(intent, category);
        return intent;
    }

    /**
     * Both the source and notification_category extras are set here, so callers never add them.
     * NEW_TASK is needed to start an activity from a non-activity context, and SINGLE_TOP reuses
     * an instance already on top.
     */
    private static void addNotificationExtras(Intent intent, Notification.Category category) {
        intent.putExtra("source", "notification");
        intent.putExtra("notification_category", category.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

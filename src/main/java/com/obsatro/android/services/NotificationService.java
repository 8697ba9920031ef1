/*
 * Turns an incoming notification into a stored record, an analytics event, a tray entry and, for
 * chats, a local broadcast. showNotification is the single path: it checks login and cached
 * account data, fills in text, filters categories by gender, saves, then posts either a
 * single-sender entry or a summary built from stored history. The gender tables decide both which
 * categories are kept and their tray priority.
 */
package com.obsatro.android.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.obsatro.android.ActivityLifecycleTracker;
import com.obsatro.android.AnalyticsEvent;
import com.obsatro.android.App;
import com.obsatro.android.R;
import com.obsatro.android.dao.NotificationStore;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Counter;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.Notification;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.utils.AccountNames;
import com.obsatro.android.utils.EventLogger;
import com.obsatro.android.utils.Prefs;
import com.obsatro.android.utils.ResourceStrings;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NotificationService extends CacheHelper {
    /**
     * Created eagerly, so the null check in getInstance only matters if this field is ever
     * cleared.
     */
    private static NotificationService instance = new NotificationService();

    /**
     * Categories each gender may store; FEMALE has no COMPLIMENT, and a gender absent from this
     * map allows nothing.
     */
    private static final Map<Gender, List<Notification.Category>> genderCategories = ImmutableMap.of(
            Gender.MALE, ImmutableList.of(
                    Notification.Category.VISIT,
                    Notification.Category.COMPLIMENT,
                    Notification.Category.PHOTO,
                    Notification.Category.CHAT,
                    Notification.Category.MATCH,
                    Notification.Category.QOD),
            Gender.FEMALE, ImmutableList.of(
                    Notification.Category.VISIT,
                    Notification.Category.PHOTO,
                    Notification.Category.CHAT,
                    Notification.Category.MATCH,
                    Notification.Category.QOD));

    /**
     * Priorities on the NotificationCompat scale from -2 (min) to 2 (max).
     */
    private static final Map<Notification.Category, Integer> maleNotificationPriorities = ImmutableMap.<Notification.Category, Integer>builder()
            .put(Notification.Category.CHAT, 1)
            .put(Notification.Category.COMPLIMENT, 1)
            .put(Notification.Category.QOD, 0)
            .put(Notification.Category.PHOTO, 1)
            .put(Notification.Category.MATCH, -2)
            .put(Notification.Category.VISIT, -2).build();

    /**
     * getPriority unboxes these values, so a category missing from the table in use would throw
     * there.
     */
    private static final Map<Notification.Category, Integer> femaleNotificationPriorities = ImmutableMap.<Notification.Category, Integer>builder()
            .put(Notification.Category.CHAT, 0)
            .put(Notification.Category.COMPLIMENT, 0)
            .put(Notification.Category.QOD, 0)
            .put(Notification.Category.PHOTO, -2)
            .put(Notification.Category.VISIT, -2)
            .put(Notification.Category.MATCH, -2).build();

    private static final Joiner textJoiner = Joiner.on(", ");

    public static NotificationService getInstance() {
        if (instance == null) {
            synchronized (NotificationService.class) {
                if (instance == null)
                    instance = new NotificationService();
            }
        }
        return instance;
    }

    private NotificationService() {
    }

    /**
     * False both when the gender has no list and when its list lacks the category.
     */
    private boolean isCategoryAllowed(Gender g, Notification.Category c) {
        List<Notification.Category> categories = genderCategories.get(g);
        return categories != null && categories.contains(c);
    }

    /**
     * Returns early, with nothing saved, when logged out, when the user id or own account is
     * missing, or when the partner is not in the store.
     */
    public void showNotification(final Context context, Notification notification, boolean sendBroadcast) {
        if (!AuthService.getInstance().isLoggedIn()) {
            return;
        }

        Context appContext = App.getAppContext();
        String currentId = UserAccountStore.getInstance().getUserId();
        OwnAccount ownAccount = UserAccountStore.getInstance().getOwnAccount();
        if (currentId == null || ownAccount == null)
            return;

        PartnerAccount partnerAccount = UserAccountStore.getInstance().getPartnerAccount(notification.getPartnerId(), false);
        if (partnerAccount == null)
            return;

        partnerAccount.getProfilePhotoUrl();
        // The name is computed first because the generated text below embeds it.
        String notificationFrom = formatPartnerName(notification, partnerAccount.getContactNameOrId(), ownAccount);
        // Overwrites any date the notification arrived with by the local receipt time.
        notification.setDate(new Date());
        // Fall back to a generated text when none was sent or the partner lacks feature 4
        if (com.google.api.client.repackaged.com.google.common.base.Strings.isNullOrEmpty(notification.getText()) || !partnerAccount.featureAvailable(4))
            notification.setText(buildNotificationText(notification.getType(), notificationFrom));

        // A notification for a different user id is stored only, filtered by the gender on the
        // account found for that id, and never reaches the tray.
        if (!currentId.equals(notification.getUserId())) {
            Gender partnerGender = UserAccountStore.getInstance().getPartnerAccount(notification.getUserId()).getProfile().getGender();
            if (isCategoryAllowed(partnerGender, notification.getCategory()))
                NotificationStore.getInstance().save(notification);
            return;
        } else {
            // For the current user, a category not allowed for their own gender is dropped before
            // anything is saved.
            if (!isCategoryAllowed(UserAccountStore.getInstance().getGender(), notification.getCategory()))
                return;
        }

        // Saved before the enabled check, so a user with notifications disabled still gets the
        // stored record and the analytics event.
        NotificationStore.getInstance().save(notification);
        // Treated as enabled when the setting was never written.
        boolean notificationsEnabled = Prefs.getBoolean("notification_enabled_setting", true);
        EventLogger.logEvent(
                AnalyticsEvent.NOTIFICATION_RECEIVED,
                ImmutableMap.of(
                        "notification_enabled", Boolean.toString(notificationsEnabled),
                        "userId", currentId,
                        "category", notification.getCategory().name()));

        if (!notificationsEnabled)
            return;

        EventTracker.getInstance().trackNotificationReceived(notification.getCategory().name());

        NotificationManager nManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Defaults 7: sound, vibration and lights
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(appContext)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(getPriority(UserAccountStore.getInstance().getGender(), notification.getCategory()))
                .setAutoCancel(true)
                .setColor(appContext.getResources().getColor(R.color.black))
                .setContentText(notification.getText())
                .setDefaults(7);

        // The size of this history decides between a single-sender entry and a grouped summary.
        List<Notification> notifications = NotificationStore.getInstance().getNotifications(currentId, notification.getCategory(), 1, 3);
        PendingIntent pIntent;

        // With no history, the entry is titled with the sender name and opens that sender's
        // target.
        if (notifications.size() == 0) {
            Intent intent;
            // A chat from a partner lacking feature 4 opens the category screen instead of the
            // account-aware target.
            if ((notification.getCategory() == Notification.Category.CHAT) && !partnerAccount.featureAvailable(4))
                intent = NotificationIntents.createIntent(notification.getCategory(), appContext);
            else
                intent = NotificationIntents.createIntent(ownAccount, notification, appContext);
            // Request code 0 with FLAG_UPDATE_CURRENT makes a pending intent with the same target
            // reuse the new extras; FLAG_ONE_SHOT lets it fire only once.
            pIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            nBuilder.setContentTitle(notificationFrom).setContentText(notification.getText());
        } else {
            Intent intent = NotificationIntents.createIntent(notification.getCategory(), appContext);
            pIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // Labels up to three stored notifications; the HashSet drops repeated labels, so a
            // partner appearing twice is listed once.
            Iterable labels = Iterables.transform(Iterables.limit(notifications, 3), new NotificationLabeler(ownAccount));
            HashSet<String> labelSet = Sets.newHashSet(labels);

            // maskedLabels is the same set object, so the sender added next is visible through it.
            Iterable maskedLabels = labelSet;
            labelSet.add(notificationFrom);
            // The set holds at most four labels, three stored plus the sender. With four, the text
            // shows three in the set's iteration order and then an ellipsis, e.g. "A, B, C, ...".
            if (labelSet.size() > 3)
                maskedLabels = Iterables.concat(Iterables.limit(maskedLabels, 3), Collections.singleton("..."));
            String contentText = textJoiner.join(maskedLabels);

            // The counter type is found by the category's name; enum valueOf throws if CounterType
            // has no constant with that name.
            Counter counter = CounterService.getInstance().getCounter(CountDTO.CounterType.valueOf(notification.getCategory().name()));
            // Unread count plus this notification, e.g. 4 unread gives 5; with no counter it is 1.
            int count = counter != null ? (counter.getUnread() + 1) : 1;
            // The title resource is notification_sum_ plus the category name, e.g.
            // notification_sum_CHAT, formatted with the count.
            nBuilder.setContentTitle(ResourceStrings.getFormattedStringByName("notification_sum_" + notification.getCategory().name(), appContext, count)).setContentText(contentText);
        }

        nBuilder.setContentIntent(pIntent);
        // Counts are refreshed whether or not a tray entry is posted below.
        SyncBackgroundService.start(appContext, SyncAction.GET_COUNTS);

        // A notification is posted only while the app is in the background. Its id is the category
        // ordinal, so a newer notification replaces the older one of the same category.
        if (ActivityLifecycleTracker.isInBackground()) {
            nManager.notify(notification.getCategory().ordinal(), nBuilder.build());
            // Store cleanup for this category runs only when an entry was actually posted.
            NotificationStore.getInstance().deleteExcess(currentId, notification.getCategory(), 3);
        }

        // Broadcasts only when the caller asked for it and the type is set; a null type would also
        // fail the checks below.
        if (!sendBroadcast || notification.getType() == null)
            return;

        // Only chat messages and chat requests go out, as a local broadcast within this app under
        // the action new-chat-message; the enum type travels as a Serializable extra.
        if ((notification.getType() == Notification.Type.CHAT_MESSAGE) || (notification.getType() == Notification.Type.CHAT_REQUEST)) {
            Intent intent = new Intent("new-chat-message");
            intent.putExtra("text", notification.getText());
            intent.putExtra("from", notification.getPartnerId());
            intent.putExtra("type", notification.getType());

            if (partnerAccount != null) {
                intent.putExtra("partnerUrl", partnerAccount.getProfilePhotoUrl());
                intent.putExtra("partnerName", partnerAccount.getContactNameOrId());
            }

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Shared with NotificationLabeler, so tray titles and grouped labels mask names the same way;
     * CHAT and MATCH keep the real name.
     */
    static String formatPartnerName(Notification notification, String partnerName, OwnAccount ownAccount) {
        // These categories show a masked partner name
        boolean anonymize = EnumSet.of(Notification.Category.COMPLIMENT, Notification.Category.VISIT, Notification.Category.PHOTO, Notification.Category.QOD).contains(notification.getCategory());
        return anonymize ? AccountNames.maskAccountName(partnerName, ownAccount) : partnerName;
    }

    private int getPriority(Gender g, Notification.Category c) {
        // Any gender other than MALE, null included, uses the female table.
        return (g == Gender.MALE) ? (maleNotificationPriorities.get(c)).intValue() : (femaleNotificationPriorities.get(c)).intValue();
    }

    private String buildNotificationText(Notification.Type type, String text) {
        // The resource name is notification_text_ plus the type name, formatted with the sender
        // name, so the type must be non-null here.
        return ResourceStrings.getFormattedStringByName("notification_text_" + type.name(), App.getAppContext(), text);
    }

    public void clearCategory(Notification.Category category) {
        // Deletes the current user's stored notifications of one category; any tray entry already
        // posted is left as is.
        NotificationStore.getInstance().deleteByCategory(UserAccountStore.getInstance().getUserId(), category);
    }
}

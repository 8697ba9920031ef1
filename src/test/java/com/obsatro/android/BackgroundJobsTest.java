/*
 * Covers push handling, opening screens from notifications and the unread counters. Max and Eva
 * are set up with ChatJobsTest.evaWritesToMax, and the shared static eva and max ids come from
 * that class. Pushes go straight to FcmListenerService through push. Sync work runs only when
 * ChatJobsTest.runService handles the started intent, so each test decides when a service acts.
 */
package com.obsatro.android;

import static com.obsatro.android.ChatJobsTest.eva;
import static com.obsatro.android.ChatJobsTest.evaWritesToMax;
import static com.obsatro.android.ChatJobsTest.max;
import static com.obsatro.android.ChatJobsTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.obsatro.android.dao.NotificationStore;
import com.obsatro.android.gcm.FcmListenerService;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Notification;
import com.obsatro.android.services.CounterService;
import com.obsatro.android.services.NotificationIntents;
import com.obsatro.android.services.SyncAction;
import com.obsatro.android.services.SyncBackgroundService;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.MessagingActivity;
import com.obsatro.android.ui.fragments.MatchesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** B1 push, J38 open from a notification and B3 counters, for Max (male) and Eva (female). */
public class BackgroundJobsTest extends JobTestBase {
    @Test
    public void pushedChatUpdatesTheOpenListOrIsPostedAwayAndItsTapOpensMessaging() throws Exception {
        evaWritesToMax(null);
        // MessagingActivity stays resumed, so the chat request push must update its list and post
        // no notification.
        ActivityController<MessagingActivity> open = Robolectric.buildActivity(MessagingActivity.class).setup();
        push("CHAT_REQUEST", "Hello Max");
        ListView requests = open.get().findViewById(R.id.fragment_messaging_conversations_requests_list);
        waitUntil(() -> requests.getCount() == 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Once the screen is paused, the next push must be posted as a notification whose id is
        // the CHAT category's ordinal.
        open.pause();
        push("CHAT_MESSAGE", "Still there?");
        waitUntil(() -> shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal()) != null);
        // The notification's pending intent holds the intent a tap would start.
        Intent tap = shadowOf(shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal()).contentIntent).getSavedIntent();
        assertEquals(MessagingActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(NotificationStore.getInstance().getNotifications(max, Notification.Category.CHAT, 0, 3).isEmpty());
        Robolectric.buildActivity(MessagingActivity.class, tap).setup();
        // Opening messaging from that intent must clear Max's stored chat notifications.
        waitUntil(() -> NotificationStore.getInstance().getNotifications(max, Notification.Category.CHAT, 0, 3).isEmpty());
    }

    @Test
    public void paymentExpiredPushReloadsTheAccount() throws Exception {
        evaWritesToMax(null);
        // The nickname is changed locally, so the reload is only visible when the server's name
        // Max comes back.
        UserAccountStore.getInstance().setNickname("stale");
        push("PAYMENT_EXPIRED", null);
        waitUntil(() -> "Max".equals(UserAccountStore.getInstance().getNickname()));
    }

    @Test
    public void matchNotificationOpensTheMatchesScreen() throws Exception {
        registerAndLogin("max@example.com", "Max", "2", "1");
        Intent tap = NotificationIntents.createIntent(Notification.Category.MATCH, RuntimeEnvironment.getApplication());
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, tap).setup().get();
        // The MATCH intent must put MatchesFragment into the drawer's container.
        waitUntil(() -> drawer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchesFragment);
    }

    @Test
    public void countersComeFromTheServerAndAreMarkedSeen() throws Exception {
        evaWritesToMax("Hello Max");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Runs the GET_COUNTS sync the drawer started; the chat counter then holds one unread
        // message, Eva's.
        runService(SyncBackgroundService.class, SyncAction.GET_COUNTS);
        assertEquals(1, CounterService.getInstance().getCounter(CountDTO.CounterType.CHAT).getUnread());
        ListView items = drawer.findViewById(R.id.fragment_navigation_drawer_list);
        // Row 2 of the drawer list is the chat item, whose unseen badge must read 1.
        waitUntil(() -> "1".equals(((TextView) items.getAdapter().getView(2, null, items).findViewById(R.id.drawer_item_count_unseen)).getText().toString()));

        items.performItemClick(null, 2, 2);
        // Clicking row 2 starts MessagingActivity, which is built here from that exact intent.
        Robolectric.buildActivity(MessagingActivity.class, shadowOf(drawer).getNextStartedActivity()).setup();
        runService(SyncBackgroundService.class, SyncAction.SET_COUNT_SEEN);
        assertTrue(CounterService.getInstance().getCounter(CountDTO.CounterType.CHAT).isSeen());
        SyncBackgroundService.start(RuntimeEnvironment.getApplication(), SyncAction.GET_COUNTS);
        runService(SyncBackgroundService.class, SyncAction.GET_COUNTS);
        // A fresh GET_COUNTS run must keep the counter marked as seen.
        assertTrue(CounterService.getInstance().getCounter(CountDTO.CounterType.CHAT).isSeen());
        // The seen badge, not the unseen one, must now be visible on row 2.
        waitUntil(() -> items.getAdapter().getView(2, null, items).findViewById(R.id.drawer_item_count_seen).getVisibility() == View.VISIBLE);
    }

    /** Delivers an FCM data message from Eva to the app's listener service, as the FCM client does. */
    void push(String type, String text) {
        // sender is Eva's id, so evaWritesToMax must have run first; time is the current millis as
        // a string.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", type)
                .putExtra("sender", eva).putExtra("text", text).putExtra("time", "" + System.currentTimeMillis());
        // Builds the service and hands it the intent with startCommand.
        Robolectric.buildService(FcmListenerService.class, intent).create().startCommand(0, 1);
    }
}

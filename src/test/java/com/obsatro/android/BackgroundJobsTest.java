package com.obsatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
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
import com.obsatro.android.services.ChatService;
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
    String eva, max;

    @Test
    public void pushedChatUpdatesTheOpenListOrIsPostedAwayAndItsTapOpensMessaging() throws Exception {
        users();
        ActivityController<MessagingActivity> open = Robolectric.buildActivity(MessagingActivity.class).setup();
        push("CHAT_REQUEST", "Hello Max");
        ListView requests = open.get().findViewById(R.id.fragment_messaging_conversations_requests_list);
        waitUntil(() -> requests.getCount() == 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        open.pause();
        push("CHAT_MESSAGE", "Still there?");
        waitUntil(() -> shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal()) != null);
        Intent tap = shadowOf(shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal()).contentIntent).getSavedIntent();
        assertEquals(MessagingActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(NotificationStore.getInstance().getNotifications(max, Notification.Category.CHAT, 0, 3).isEmpty());
        Robolectric.buildActivity(MessagingActivity.class, tap).setup();
        waitUntil(() -> NotificationStore.getInstance().getNotifications(max, Notification.Category.CHAT, 0, 3).isEmpty());
    }

    @Test
    public void paymentExpiredPushReloadsTheAccount() throws Exception {
        users();
        UserAccountStore.getInstance().setNickname("stale");
        push("PAYMENT_EXPIRED", null);
        waitUntil(() -> "Max".equals(UserAccountStore.getInstance().getNickname()));
    }

    @Test
    public void matchNotificationOpensTheMatchesScreen() throws Exception {
        registerAndLogin("max@example.com", "Max", "2", "1");
        Intent tap = NotificationIntents.createIntent(Notification.Category.MATCH, RuntimeEnvironment.getApplication());
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class, tap).setup().get();
        waitUntil(() -> drawer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MatchesFragment);
    }

    @Test
    public void countersComeFromTheServerAndAreMarkedSeen() throws Exception {
        users();
        login("eva@example.com");
        ChatService.getInstance().updateChatStatus(max, "Hello Max");
        login("max@example.com");
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        runSync(SyncAction.GET_COUNTS);
        assertEquals(1, CounterService.getInstance().getCounter(CountDTO.CounterType.CHAT).getUnread());
        ListView items = drawer.findViewById(R.id.fragment_navigation_drawer_list);
        waitUntil(() -> "1".equals(((TextView) items.getAdapter().getView(2, null, items).findViewById(R.id.drawer_item_count_unseen)).getText().toString()));

        items.performItemClick(null, 2, 2);
        Robolectric.buildActivity(MessagingActivity.class, shadowOf(drawer).getNextStartedActivity()).setup();
        runSync(SyncAction.SET_COUNT_SEEN);
        assertTrue(CounterService.getInstance().getCounter(CountDTO.CounterType.CHAT).isSeen());
        SyncBackgroundService.start(RuntimeEnvironment.getApplication(), SyncAction.GET_COUNTS);
        runSync(SyncAction.GET_COUNTS);
        assertTrue(CounterService.getInstance().getCounter(CountDTO.CounterType.CHAT).isSeen());
        waitUntil(() -> items.getAdapter().getView(2, null, items).findViewById(R.id.drawer_item_count_seen).getVisibility() == View.VISIBLE);
    }

    /** Registers Eva and Max and leaves Max logged in. */
    void users() {
        eva = register("eva@example.com", "Eva", "1", "2").getUserId();
        registerAndLogin("max@example.com", "Max", "2", "1");
        max = UserAccountStore.getInstance().getUserId();
    }

    /** Delivers an FCM data message from Eva to the app's listener service, as the FCM client does. */
    void push(String type, String text) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", type)
                .putExtra("sender", eva).putExtra("text", text).putExtra("time", "" + System.currentTimeMillis());
        Robolectric.buildService(FcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the SyncBackgroundService started for that action, as the system would. */
    static void runSync(SyncAction action) throws Exception {
        Intent[] sync = new Intent[1];
        waitUntil(() -> (sync[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && sync[0].getComponent().getClassName().equals(SyncBackgroundService.class.getName())
                && sync[0].getSerializableExtra("type") == action);
        Robolectric.buildIntentService(SyncBackgroundService.class, sync[0]).create().handleIntent();
        waitUntil(() -> true);
    }

    static void login(String email) {
        assertTrue(com.obsatro.android.services.AuthService.getInstance().login(email, "secret12"));
    }
}

/*
 * Tests the messaging overview, a single chat, picture requests and the offline send queue between
 * Max and Eva. evaWritesToMax registers both users, stores their ids in the static fields and
 * leaves Max logged in; BackgroundJobsTest imports those fields and helpers. Tests switch users
 * with login and check the result from the other side. Started IntentServices run only when
 * runService handles them.
 */
package com.obsatro.android;

import static com.obsatro.android.ProfileJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.android.api.CoinService;
import com.obsatro.android.api.FeatureService;
import com.obsatro.android.model.Permission;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.model.payment.CoinTransactionType;
import com.obsatro.android.services.ChatService;
import com.obsatro.android.services.MessageQueue;
import com.obsatro.android.services.PermissionService;
import com.obsatro.android.services.SenderProcessorIntent;
import com.obsatro.android.services.UserAccountStore;
import com.obsatro.android.ui.activities.ChatActivity;
import com.obsatro.android.ui.activities.DrawerActivity;
import com.obsatro.android.ui.activities.MessagingActivity;
import com.obsatro.android.ui.fragments.FeatureUnlockDialog;
import com.obsatro.android.utils.FeatureType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J13, J14, J15 and B4: the messaging overview, a chat, a picture request and the send queue, for Max (male) and Eva. */
public class ChatJobsTest extends JobTestBase {
    /**
     * Set by evaWritesToMax and kept in static fields, so between calls they hold the ids of the
     * last registration.
     */
    static String eva, max;

    @Test
    public void overviewBlursALockedRequestAndItsUnlockDialogBuysTheChat() throws Exception {
        evaWritesToMax("Hello Max");
        // Max claims his registration coins before the unlock dialog spends them.
        CoinService.getInstance().getFreeCoins(CoinTransactionType.REGISTRATION);
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ((ListView) drawer.findViewById(R.id.fragment_navigation_drawer_list)).performItemClick(null, 2, 2);
        Intent open = shadowOf(drawer).getNextStartedActivity();
        assertEquals(MessagingActivity.class.getName(), open.getComponent().getClassName());

        MessagingActivity messaging = Robolectric.buildActivity(MessagingActivity.class, open).setup().get();
        ListView requests = messaging.findViewById(R.id.fragment_messaging_conversations_requests_list);
        waitUntil(() -> requests.getCount() == 1);
        TextView preview = requests.getAdapter().getView(0, null, requests).findViewById(R.id.messaging_conversations_requests_item_message);
        assertNotEquals("Hello Max", preview.getText().toString());
        // While the chat is locked, the preview must not show the plain text, and its paint must
        // carry a mask filter.
        assertNotNull(preview.getPaint().getMaskFilter());

        requests.performItemClick(null, 0, 0);
        // The unlock dialog lives in the platform fragment manager under its simple class name.
        waitUntil(() -> messaging.getFragmentManager().findFragmentByTag(FeatureUnlockDialog.class.getSimpleName()) != null);
        FeatureUnlockDialog dialog = (FeatureUnlockDialog) messaging.getFragmentManager().findFragmentByTag(FeatureUnlockDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.txt_dialog_feature_unlock_accept).performClick();
        waitUntil(() -> shadowOf(messaging).peekNextStartedActivity() != null);
        Intent chat = shadowOf(messaging).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Accepting the dialog buys the chat and opens ChatActivity with Eva as partnerId.
        assertEquals(eva, chat.getStringExtra("partnerId"));
    }

    @Test
    public void chatShowsItsInputOnlyOnceBoughtAndSendsThroughTheQueueToThePartner() throws Exception {
        evaWritesToMax("Hello Max");
        ChatActivity unpaid = openChat();
        // Until the chat is bought, the input row is gone.
        assertEquals(View.GONE, unpaid.findViewById(R.id.chat_message_input_layout).getVisibility());

        CoinService.getInstance().getFreeCoins(CoinTransactionType.REGISTRATION);
        // boostFeature must succeed with the registration coins.
        assertTrue(FeatureService.getInstance().boostFeature(FeatureType.CHAT, eva));
        ChatActivity chat = openChat();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_message_input_layout).getVisibility());
        ((TextView) chat.findViewById(R.id.chat_message_input_text)).setText("Hi Eva");
        chat.findViewById(R.id.chat_message_input_button).performClick();
        // The click only queues the message; runService then runs the SenderProcessorIntent it
        // started.
        runService(SenderProcessorIntent.class, null);

        login("eva@example.com");
        List<ChatMessageDTO> messages = ChatService.getInstance().getConversation(max, null, 5).getMessages();
        assertEquals("Hi Eva", messages.get(messages.size() - 1).getText());
        // From Eva's side, the newest message is Max's text and the queue is empty.
        assertTrue(MessageQueue.getInstance().getStoredChatMessages().isEmpty());
    }

    @Test
    public void pictureRequestAnsweredYesLetsThePartnerSeeThePhotos() throws Exception {
        evaWritesToMax("Hello Max");
        login("eva@example.com");
        // After Eva looks up her photo permission for Max, the last row of Max's chat must be a
        // picture request.
        PermissionService.getInstance().findPermission(max);
        login("max@example.com");
        ChatActivity chat = openChat();
        ListView list = chat.findViewById(R.id.chat_message_list);
        int row = list.getCount() - 1;
        assertEquals(ChatMessageDTO.Type.REQUEST_FOR_PIC, ((ChatMessageDTO) list.getAdapter().getItem(row)).getType());
        View answered = list.getAdapter().getView(row, null, list);
        answered.findViewById(R.id.chat_message_item_picture_req_yes).performClick();
        settle(); // the answer goes out as Max
        // A redraw of the answered row shows no buttons to answer it again.
        list.getAdapter().getView(row, answered, list);
        assertEquals(View.GONE, answered.findViewById(R.id.buttons_layout).getVisibility());

        login("eva@example.com");
        // Once Max's yes has reached the server, Eva's copy of Max's account must report ALLOWED.
        waitUntil(() -> UserAccountStore.getInstance().getPartnerAccount(max).getMyPhotoPermission() == Permission.ALLOWED);
    }

    @Test
    public void offlineTheMessageStaysQueuedAndGoesOutOnReconnect() throws Exception {
        evaWritesToMax("Hello Max");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        // The default network is marked inactive and the change is broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ChatMessageDTO message = new ChatMessageDTO();
        message.setText("Are you there?");
        // Queued directly for Eva with id 1, not through the chat screen.
        MessageQueue.getInstance().enqueueMessage(1L, eva, message);
        waitUntil(() -> MessageQueue.getInstance().getStoredChatMessages().size() == 1);
        settle();
        waitUntil(() -> true); // the save task's onPostExecute hands the message to the queue
        // No started service may be the sender while offline; each service intent is consumed as
        // it is checked.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            assertNotEquals(SenderProcessorIntent.class.getName(), started.getComponent().getClassName());

        shadowOf(cm).setDefaultNetworkActive(true);
        // Reconnecting and broadcasting again must start the sender, which runService then runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runService(SenderProcessorIntent.class, null);
        assertTrue(MessageQueue.getInstance().getStoredChatMessages().isEmpty());
        login("eva@example.com");
        // Index 1 is the message after Eva's opening one.
        assertEquals("Are you there?", ChatService.getInstance().getConversation(max, null, 5).getMessages().get(1).getText());
    }

    /** Opens Max's chat with Eva, as the lists and notifications do, and waits for the conversation. */
    ChatActivity openChat() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("partnerId", eva)).setup().get();
        // The chat title ends with the partner's name once the conversation has loaded.
        waitUntil(() -> ((TextView) chat.findViewById(R.id.chat_with)).getText().toString().endsWith("Eva"));
        return chat;
    }

    /** Runs the next started service of that type (and sync action, if any), as the system would. */
    static void runService(Class<? extends IntentService> type, Object action) throws Exception {
        Intent[] next = new Intent[1];
        // Each poll takes the next started service, so intents of other types are dropped. The
        // type extra is compared with ==, so null matches an intent without one and an enum
        // constant matches itself.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && next[0].getComponent().getClassName().equals(type.getName()) && next[0].getSerializableExtra("type") == action);
        // Builds the service and calls handleIntent directly, then lets queued main-thread work
        // run.
        Robolectric.buildIntentService(type, next[0]).create().handleIntent();
        waitUntil(() -> true);
    }

    /** Registers Eva and Max, sends Eva's text (if any) to Max through the app's chat API and leaves Max logged in. */
    static void evaWritesToMax(String text) {
        eva = register("eva@example.com", "Eva", "1", "2").getUserId();
        registerAndLogin("max@example.com", "Max", "2", "1");
        max = UserAccountStore.getInstance().getUserId();
        // With no text, Max stays logged in and nothing is sent.
        if (text == null) return;
        login("eva@example.com");
        // Sent while logged in as Eva; Max is logged in again afterwards.
        ChatService.getInstance().updateChatStatus(max, text);
        login("max@example.com");
    }
}

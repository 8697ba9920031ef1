/*
 * Sends one pending message per intent in the background. It reads a MessageItem from the
 * messageItem extra and passes its partner id and text to ChatService. It then removes the item
 * from MessageStore and sends a local PENDING_BROADCAST carrying the message id.
 */
package com.obsatro.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obsatro.android.App;
import com.obsatro.android.dao.MessageStore;
import com.obsatro.android.model.MessageItem;

/**
 * Controls sending of messages from MessageStore
 */

public class SenderProcessorIntent extends IntentService {

    public SenderProcessorIntent() {
        super("SenderProcessorIntent");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields null, and the intent is ignored.
        MessageItem messageItem = (MessageItem) intent.getSerializableExtra("messageItem");
        if (messageItem != null) {
            try {
                // Deleting and broadcasting happen only after this call returns; if anything
                // throws, the item stays in MessageStore and no broadcast goes out.
                ChatService.getInstance().updateChatStatus(
                        messageItem.getPartnerId(),
                        messageItem.getChatMessageDTO().getText());
                MessageStore.getInstance().deleteMessage(messageItem.getMessageId());
                Intent broadcastIntent = new Intent("PENDING_BROADCAST");
                broadcastIntent.putExtra("messageId", messageItem.getMessageId());
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(broadcastIntent);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }
}

/*
 * Holds outgoing chat messages in a priority queue ordered by message id and starts
 * SenderProcessorIntent once for each while connected. enqueueMessage saves a message to the store
 * on a background task. That task then adds the item to the queue and triggers sending.
 * loadStoredMessages refills the queue from the store and drains it.
 */
package com.obsatro.android.services;

import android.content.Intent;

import com.google.common.collect.Lists;
import com.obsatro.android.App;
import com.obsatro.android.dao.MessageStorage;
import com.obsatro.android.dao.MessageStore;
import com.obsatro.android.model.MessageItem;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.receivers.NetworkStatusReceiver;

import java.util.List;
import java.util.PriorityQueue;

public class MessageQueue {

    private static MessageQueue instance;
    /**
     * Initial capacity 5 only; the queue grows as needed. It is package-private so SendMessageTask
     * can add to it.
     */
    PriorityQueue<MessageItem> pendingMessages = new PriorityQueue<>(5, new MessageIdComparator(this));

    public static MessageQueue getInstance() {
        // The lock is taken on every call.
        synchronized (MessageQueue.class) {
            if (instance == null) {
                instance = new MessageQueue();

            }
        }
        return instance;
    }

    public synchronized void loadStoredMessages() {
        List<MessageStorage> messageStorages = MessageStore.getInstance().getAllMessages();
        for (MessageStorage messageStorage : messageStorages) {
            MessageItem item = new MessageItem(messageStorage.getMessageId(), messageStorage.getPartnerId(), messageStorage.getChatMessage());
            // contains relies on MessageItem.equals; items matching by that test are not added
            // twice.
            if (!pendingMessages.contains(item)) {
                pendingMessages.add(item);
            }
        }
        // Drains right after the reload.
        sendNextMessage();
    }

    public List<ChatMessageDTO> getStoredChatMessages() {
        // Lists.transform returns a lazy view: each element is mapped on access, over the list
        // getAllMessages returned at this call.
        return Lists.transform(MessageStore.getInstance().getAllMessages(), new StoredMessageMapper(this));
    }

    public void enqueueMessage(long messageId, String partnerId, ChatMessageDTO chatMessage) {
        final MessageItem item = new MessageItem(messageId, partnerId, chatMessage);
        // The item is queued only after the store save finishes, in SendMessageTask.onSaved.
        new SendMessageTask(this,messageId, partnerId, chatMessage,item).executeTask(new Void[]{null});
    }

    // hands queued messages to the sender service while the network is available
    final void sendNextMessage() {
        // Polls the smallest id first; each intent carries one item as an extra.
        final MessageItem message = pendingMessages.poll();
        if (message != null && NetworkStatusReceiver.isConnected(App.getAppContext())) {
            final Intent intent = new Intent(App.getInstance(), SenderProcessorIntent.class);
            intent.putExtra("messageItem", message);
            App.getInstance().startService(intent);
            // Recursion stops when poll returns null or the device reports no connection; its
            // depth grows with the queue length.
            sendNextMessage();
        }
    }


}

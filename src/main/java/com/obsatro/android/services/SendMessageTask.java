/*
 * Persists one outgoing chat message to the message store in the background step. Its completion
 * step then adds the prepared item to the owner's pending queue and asks the owner to send.
 * enqueueMessage creates and runs it.
 */
package com.obsatro.android.services;

import com.obsatro.android.dao.MessageStore;
import com.obsatro.android.model.MessageItem;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;
import com.obsatro.android.async.ExecutorTask;

class  SendMessageTask extends ExecutorTask<Void, Void, Void> {
    final MessageQueue owner;
    final long messageId;
    final String partnerId;
    final ChatMessageDTO chatMessage;
    /**
     * Built by enqueueMessage from the same id, partner and message, and queued unchanged.
     */
    final MessageItem item;
    SendMessageTask(final MessageQueue owner, final long messageId, final String partnerId, final ChatMessageDTO chatMessage, final MessageItem item) {
        this.owner = owner;
        this.messageId = messageId;
        this.partnerId = partnerId;
        this.chatMessage = chatMessage;
        this.item = item;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSaved(result);
    }

    protected Void saveInBackground(Void... params) {
        // Persisting first means loadStoredMessages can requeue this message later from the store.
        MessageStore.getInstance().saveMessage(messageId, partnerId, chatMessage);
        return null;
    }

    protected void onSaved(Void result) {
        // Runs only after saveInBackground returned, so the message is already stored when it
        // joins the queue.
        owner.pendingMessages.add(item);
        owner.sendNextMessage();
        // The base completion step runs after the owner's queue work.
        super.onPostExecute(result);
    }
}

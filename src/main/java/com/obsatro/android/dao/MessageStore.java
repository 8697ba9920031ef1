/*
 * Keeps a local list of chat messages. Each save adds a row stamped with the current time and
 * state 0, reads return every row sorted by message id, and a delete removes all rows with a given
 * message id.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;

import java.util.List;

public class MessageStore {

    /**
     * Created lazily on the first getInstance call.
     */
    private static MessageStore instance;

    public static MessageStore getInstance() {
        MessageStore result = instance;
        if (result == null) {
            synchronized (MessageStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new MessageStore();
                }
            }
        }
        return result;
    }

    public List<MessageStorage> getAllMessages() {
        return new Select().from(MessageStorage.class).orderBy("messageId").execute();
    }

    public void deleteMessage(long messageId) {
        new Delete().from(MessageStorage.class).where("messageId = ?", messageId).execute();
    }

    public void saveMessage(long messageId, String partnerId, ChatMessageDTO chatMessage) {
        // Existing rows are not checked, so saving the same message id twice adds a second row.
        MessageStorage messageStorage = new MessageStorage(messageId, partnerId, System.currentTimeMillis(), 0, chatMessage);
        messageStorage.save();
    }
}

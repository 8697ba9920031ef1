/*
 * Table row for a chat message kept on the device. The message id, partner id, creation time and a
 * state number sit in their own columns, and the message itself is a JSON column. MessageStore
 * creates rows with state 0 and reads them back ordered by message id.
 */
package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;

@Table(name = "messagestorage")
public class MessageStorage extends PersistentModel {

    @Column(notNull = true)
    private long messageId;

    @Column(notNull = true)
    private String partnerId;

    /**
     * Milliseconds since the epoch; MessageStore sets it to the time of saving.
     */
    @Column(notNull = true)
    private long ts;

    /**
     * MessageStore writes 0 here; no other value is set in this code.
     */
    @Column(notNull = true)
    private int state;

    /**
     * ChatMessageSerializer converts this type to and from JSON text for the column.
     */
    @Column(notNull = true)
    private ChatMessageDTO chatMessage;

    public MessageStorage() {
    }

    public MessageStorage(long messageId, String partnerId, long ts, int state, ChatMessageDTO chatMessage) {
        this.messageId = messageId;
        this.partnerId = partnerId;
        this.ts = ts;
        this.state = state;
        this.chatMessage = chatMessage;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ChatMessageDTO getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessageDTO chatMessage) {
        this.chatMessage = chatMessage;
    }
}

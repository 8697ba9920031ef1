/*
 * Serializable wrapper pairing a chat message DTO with its numeric message id and a partner id.
 * Identity comes from the id pair alone, so two items compare and hash alike whatever their
 * message content.
 */
package com.obsatro.android.model;

import com.obsatro.android.model.chat.v2.ChatMessageDTO;

import java.io.Serializable;

public class MessageItem implements Serializable {

    private long messageId;

    private String partnerId;

    private ChatMessageDTO chatMessageDTO;

    public MessageItem(long messageId, String partnerId, ChatMessageDTO chatMessageDTO) {
        this.messageId = messageId;
        this.partnerId = partnerId;
        this.chatMessageDTO = chatMessageDTO;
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

    public ChatMessageDTO getChatMessageDTO() {
        return chatMessageDTO;
    }

    public void setChatMessageDTO(ChatMessageDTO chatMessageDTO) {
        this.chatMessageDTO = chatMessageDTO;
    }

    /**
     * Equal when messageId matches and partnerId is equal or both are null. The DTO is ignored, so
     * an item holding an updated message with the same ids still matches the old one in a set or
     * map.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // instanceof rejects null, and it also lets a subclass instance compare equal to a base
        // instance.
        if (!(o instanceof MessageItem)) return false;

        final MessageItem that = (MessageItem) o;

        if (messageId != that.messageId) return false;
        return !(partnerId != null ? !partnerId.equals(that.partnerId) : that.partnerId != null);

    }

    /**
     * Built from messageId and partnerId only, so two items with the same messageId and partnerId
     * hash the same.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // Folds the long into an int by XORing its high half into its low half. For example,
        // messageId 4294967296 (2^32) gives (int)(2^32 ^ 1) = 1. Because result starts at 0, this
        // step leaves just the folded value.
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        // A null partnerId adds 0, which agrees with equals treating two null ids as equal.
        result = 31 * result + (partnerId != null ? partnerId.hashCode() : 0);
        return result;
    }
}

/*
 * Guava function that turns a stored message row into its chat message, used by
 * MessageQueue.getStoredChatMessages as a lazy mapped view.
 */
package com.obsatro.android.services;

import com.obsatro.android.dao.MessageStorage;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;

class StoredMessageMapper implements com.google.common.base.Function<MessageStorage, ChatMessageDTO> {
    final MessageQueue owner;
    StoredMessageMapper(final MessageQueue owner) {
        this.owner = owner;
    }

    @Override
    public ChatMessageDTO apply(MessageStorage input) {
        return toChatMessage(input);
    }

    public ChatMessageDTO toChatMessage(MessageStorage input) {
        // Returns the stored chat message itself; the row's id and partner id are not used.
        return input.getChatMessage();
    }
}

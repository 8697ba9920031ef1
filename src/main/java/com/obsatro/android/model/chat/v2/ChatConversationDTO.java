package com.obsatro.android.model.chat.v2;

import java.util.List;

/**
 * The partner of a conversation and one page of its messages. olderMessagesPossiblyExist is set
 * on the client only.
 */
public class ChatConversationDTO {

    private ChatContactDTO partner;

    private List<ChatMessageDTO> messages;

    private transient boolean olderMessagesPossiblyExist;

    public ChatContactDTO getPartner() {
        return partner;
    }

    public List<ChatMessageDTO> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessageDTO> messages) {
        this.messages = messages;
    }

    public boolean olderMessagesPossiblyExist() {
        return olderMessagesPossiblyExist;
    }

    public void setOlderMessagesPossiblyExist(boolean olderMessagesPossiblyExist) {
        this.olderMessagesPossiblyExist = olderMessagesPossiblyExist;
    }
}

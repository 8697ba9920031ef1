/*
 * Lets ActiveAndroid store ChatMessageDTO columns as Gson JSON text, using GenericTypeSerializer.
 */
package com.obsatro.android.dao;

import com.obsatro.android.model.chat.v2.ChatMessageDTO;

public class ChatMessageSerializer extends GenericTypeSerializer<ChatMessageDTO> {

    @Override
    protected Class<ChatMessageDTO> getJavaType() {
        return ChatMessageDTO.class;
    }
}

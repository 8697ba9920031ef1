package com.obsatro.android.utils;

import android.content.Context;

import com.obsatro.android.model.chat.v2.ChatContactDTO;
import com.obsatro.android.model.chat.v2.ChatMessageDTO;

/**
 * Text shown for a chat message or for a contact's last message; never null, so callers can hash
 * it.
 */
public final class ChatContactFormatter {

    private ChatContactFormatter() {
    }

    public static String format(ChatMessageDTO message, Context context) {
        return format(message.getText());
    }

    public static String format(ChatContactDTO contact, Context context) {
        return format(contact.getLastMessage());
    }

    private static String format(String text) {
        return text != null ? text : "";
    }
}

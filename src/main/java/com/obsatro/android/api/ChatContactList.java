/*
 * Concrete ChatContactDTO list, giving overview responses a Class that keeps its element type.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.chat.v2.ChatContactDTO;

import java.util.ArrayList;

public class ChatContactList extends ArrayList<ChatContactDTO> {
}

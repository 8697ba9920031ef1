/*
 * Array adapter for chat contacts that also keeps a count of contacts with unread messages, which
 * callers read or bump by one.
 */
package com.obsatro.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obsatro.android.model.chat.v2.ChatContactDTO;

import java.util.List;

public class ChatContactAdapter extends ArrayAdapter<ChatContactDTO> {
    protected boolean highlighted;
    protected PositionListener listener;

    protected int unreadCount;

    public ChatContactAdapter(Context ctx, int resource, List<ChatContactDTO> contactDTOList) {
        super(ctx, resource, contactDTOList);
    }

    /**
     * Appends data without clearing existing rows. It then recounts from zero over this batch
     * only: a contact adds one when getUnread() is above 0, however many messages are unread.
     */
    public void setContacts(List<ChatContactDTO> data) {
        unreadCount = 0;
        for (ChatContactDTO item : data) {
            super.add(item);
            if (item.getUnread()>0) unreadCount ++;
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Raises the count by one outside setContacts; nothing in this class lowers it except the
     * reset in setContacts.
     */
    public void incrementUnreadCount() {
        unreadCount++;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}

/*
 * Orders message items by ascending message id, so MessageQueue's priority queue polls the
 * smallest id first.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.MessageItem;

import java.util.Comparator;

class MessageIdComparator implements Comparator {
    final MessageQueue owner;

    MessageIdComparator(final MessageQueue owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByMessageId((MessageItem) lhs, (MessageItem) rhs);
    }

    public int compareByMessageId(MessageItem lhs, MessageItem rhs) {
        // Equal ids compare as 0; example: ids 3 and 7 give a negative result, putting 3 first.
        return Long.valueOf(lhs.getMessageId()).compareTo(rhs.getMessageId());
    }
}

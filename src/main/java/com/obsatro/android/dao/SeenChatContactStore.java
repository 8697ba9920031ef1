/*
 * Records which contacts a user has seen, one row per user and contact pair. save deletes any
 * earlier row for the pair before it inserts a new one with the current time. getContact looks the
 * pair up, and deleteOlderThan prunes rows by timestamp.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

public class SeenChatContactStore {

    private static SeenChatContactStore instance;

    public static SeenChatContactStore getInstance() {
        SeenChatContactStore result = instance;
        if (result == null) {
            synchronized (SeenChatContactStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new SeenChatContactStore();
                }
            }
        }
        return result;
    }

    public void save(String userId, String seenUserId) {
        // Deleting first keeps each pair to one row; delete skips null ids, so repeated saves with
        // a null id add more rows.
        delete(userId, seenUserId);
        SeenChatContact seenChatContact = new SeenChatContact();
        seenChatContact.userId = userId;
        seenChatContact.seenUserId = seenUserId;
        seenChatContact.ts = System.currentTimeMillis();
        seenChatContact.save();
    }

    public SeenChatContact getContact(String userId, String seenUserId) {
        // Returns null when the pair has no row.
        return new Select().from(SeenChatContact.class).where("userId = ?", userId).and("seenUserId = ?", seenUserId).executeSingle();
    }

    public void deleteOlderThan(long ts) {
        // Strict comparison, so a row whose ts equals the cutoff is kept.
        new Delete().from(SeenChatContact.class).where("ts < ?", ts).execute();
    }

    public void delete(String userId, String seenUserId) {
        if (userId != null && seenUserId != null) {
            new Delete().from(SeenChatContact.class).where("userId = ? and seenUserId = ?", userId, seenUserId).execute();
        }
    }
}

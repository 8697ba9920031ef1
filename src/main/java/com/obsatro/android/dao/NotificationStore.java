/*
 * Queries and prunes one user's stored notifications, limited to the types that make up a
 * notification category. Each method expands the category into a SQL IN clause with one
 * placeholder per distinct type, then pages, deletes or trims by date. deleteExcess joins the two
 * paths: it fetches the newest rows with getNotifications and deletes the rest.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.obsatro.android.model.Notification;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationStore {

    private static final com.google.common.base.Joiner COMMA_JOINER = com.google.common.base.Joiner.on(",");

    private static NotificationStore instance = new NotificationStore();

    // Double-checked singleton.
    public static NotificationStore getInstance() {
        NotificationStore result = instance;
        if (result == null) {
            synchronized (NotificationStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new NotificationStore();
                }
            }
        }
        return result;
    }

    public List<Notification> getNotifications(String userId, Notification.Category category, int offset, int limit) {
        // A set drops duplicate types so that each type gets one placeholder; for types A, B, A
        // the clause becomes "type in (?,?)" with two values.
        Set<Object> types = new HashSet<Object>();
        types.addAll(category.getTypes());
        String inClause = "type in (" + COMMA_JOINER.join(Collections.nCopies(types.size(), "?")) + ")";
        Object[] values = types.toArray();
        // Sorted newest first by date; offset and limit page through the result, so offset 20 with
        // limit 10 gives the 21st to 30th newest.
        return new Select().from(Notification.class)
                .where("userId = ?", userId)
                .and(inClause, values)
                .orderBy("date desc")
                .offset(offset)
                .limit(limit)
                .execute();
    }

    public void deleteByCategory(String userId, Notification.Category category) {
        Set<Object> types = new HashSet<Object>();
        types.addAll(category.getTypes());
        String inClause = "type in (" + COMMA_JOINER.join(Collections.nCopies(types.size(), "?")) + ")";
        Object[] values = types.toArray();
        // Removes every notification of the category for this user, however recent it is.
        new Delete().from(Notification.class)
                .where("userId = ?", userId)
                .and(inClause, values)
                .execute();
    }

    /**
     * Delete notifications exceeding the limit.
     */
    public void deleteExcess(String userId, Notification.Category category, int limit) {
        Set<Object> types = new HashSet<Object>();
        types.addAll(category.getTypes());
        String inClause = "type in (" + COMMA_JOINER.join(Collections.nCopies(types.size(), "?")) + ")";
        Object[] values = types.toArray();

        // select limited ids
        final List<Notification> notifications = getNotifications(userId, category, 0, limit);
        List<Long> ids = ImmutableList.copyOf(Iterables.transform(notifications, new com.google.common.base.Function<Notification, Long>() {
            @Override
            public Long apply(Notification notification) {
                return notification.getId();
            }
        }));

        // delete those not in limited ids
        String notInClause = "id not in (" + COMMA_JOINER.join(Collections.nCopies(ids.size(), "?")) + ")";
        // Deletes the user's rows of this category whose id is not among those kept; with limit 3
        // and five matching rows, the two oldest are removed.
        new Delete().from(Notification.class)
                .where(notInClause, ids.toArray())
                .and("userId = ?", userId)
                .and(inClause, values)
                .execute();
    }

    public void save(Notification notification) {
        notification.save();
    }
}

/*
 * ActiveAndroid row in the counters table that holds one unread count and one seen flag per
 * counter type; CounterStore converts it to and from Counter.
 */
package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.CountDTO;

@Table(name = "counters")
public class CounterStorage extends PersistentModel {

    /**
     * Unique with REPLACE on conflict, so saving a row for a type that already has one replaces
     * the old row, which lets saveCounter overwrite rather than add a row.
     */
    @Column(notNull = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private CountDTO.CounterType type;

    @Column(notNull = true)
    private int unread;

    @Column
    private boolean seen;

    public CounterStorage() {
    }

    public CounterStorage(CountDTO.CounterType type, int unread, boolean seen) {
        this.type = type;
        this.unread = unread;
        this.seen = seen;
    }

    public CountDTO.CounterType getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isSeen() {
        return seen;
    }
}

/*
 * Reads and writes per-type counters in the counters table and maps CounterStorage rows to Counter
 * values. A write either saves a whole row, which replaces any row of the same type, or runs an
 * in-place SQL update on one type's row. Reads map rows back to Counter, and a missing type gives
 * null.
 */
package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Counter;

import java.util.List;

public class CounterStore {

    /**
     * Created when the class loads, so getInstance normally finds it already set.
     */
    private static CounterStore instance = new CounterStore();

    // Double-checked singleton.
    public static CounterStore getInstance() {
        CounterStore result = instance;
        if (result == null) {
            synchronized (CounterStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new CounterStore();
                }
            }
        }
        return result;
    }

    public List<Counter> getAllCounters() {
        // Copies the lazily transformed rows into an immutable list, so each row is converted once
        // and callers cannot change the result.
        return ImmutableList.copyOf(Iterables.transform(
                new Select().from(CounterStorage.class).execute(),
                new com.google.common.base.Function<CounterStorage, Counter>() {
                    @Override
                    public Counter apply(CounterStorage counterStorage) {
                        return toCounter(counterStorage);
                    }
                }
        ));
    }

    public void saveCounter(Counter counter) {
        CounterStorage storage = toStorage(counter);
        storage.save();
    }

    public Counter getCounter(CountDTO.CounterType type) {
        // executeSingle yields null when no row has this type, and toCounter passes that null
        // through.
        return toCounter((CounterStorage) new Select().from(CounterStorage.class).where("type = ?", type).executeSingle());
    }

    public void decrementUnread(CountDTO.CounterType type) {
        // Runs as SQL inside the database without loading the row; if no row has this type,
        // nothing changes.
        new Update(CounterStorage.class).set("unread = unread - 1")
                .where("type = ?", type).execute();
    }

    public void setSeen(CountDTO.CounterType type, boolean seen) {
        // SQLite stores booleans as integers, so the flag is written as 1 or 0.
        new Update(CounterStorage.class).set(seen ? "seen = 1" : "seen = 0")
                .where("type = ?", type).execute();
    }

    public void clearAll() {
        new Delete().from(CounterStorage.class).execute();
    }

    private Counter toCounter(CounterStorage storage) {
        return (storage == null) ? null : new Counter(storage.getType(), storage.getUnread(), storage.isSeen());
    }

    private CounterStorage toStorage(Counter counter) {
        return (counter == null) ? null : new CounterStorage(counter.getType(), counter.getUnread(), counter.isSeen());
    }
}

/*
 * Keeps the app's counters in step with the server. fetchCounts sends the version of the last
 * stored COUNTS sync event, then stores a new sync event built from the reply's timestamp.
 * markCountSeen updates the local CounterStore first and then the server. The remaining methods
 * read, write or clear sync events in SyncEventDao.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.CounterApi;
import com.obsatro.android.dao.CounterStore;
import com.obsatro.android.dao.SyncEventDao;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.model.CounterResult;
import com.obsatro.android.model.SyncEvent;
import com.obsatro.android.model.SyncEvent.SyncEventType;

import java.util.List;

public class CountService {

    /**
     * Built at class load, so getInstance returns this object.
     */
    private static CountService instance = new CountService();

    public static CountService getInstance() {

        if (instance == null) {
            synchronized (CountService.class) {
                if (instance == null) instance = new CountService();
            }
        }

        return instance;
    }


    private CountService() {
    }

    public SyncEvent getSyncEvent(SyncEventType type) {
        return SyncEventDao.getInstance().findByType(type);
    }

    public void markCountSeen(CounterType counterType) {
        // The local flag is set first, so it stays set even if the server call then throws.
        CounterStore.getInstance().setSeen(counterType, true);
        CounterApi.getInstance().markCountersSeen(counterType);
    }

    public List<CountDTO> fetchCounts() {
        SyncEvent syncEvent = getSyncEvent(SyncEventType.COUNTS);
        // With no stored event, the server is asked with version "0".
        String lastEventVersion = syncEvent == null ? "0" : String.valueOf(syncEvent.getVersion());

        CounterResult countResult = CounterApi.getInstance().getCounts(lastEventVersion);
        // A zero timestamp leaves the stored event as it is, so the next fetch sends the same
        // version again.
        if (countResult.getTimestamp() != 0) {
            saveSyncEvent(new SyncEvent(SyncEventType.COUNTS, countResult.getTimestamp()));
        }
        return countResult.getCountList();
    }

    public void saveSyncEvent(SyncEvent syncEvent) {
        SyncEventDao.getInstance().save(syncEvent);
    }

    public void clearSyncEvents() {
        SyncEventDao.getInstance().deleteAll();
    }
}

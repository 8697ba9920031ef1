package com.obsatro.android.services;

import com.obsatro.android.dao.CounterStore;
import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.Counter;

import java.util.List;

/**
 * Thin layer over CounterStore that turns server CountDTOs into stored Counter records.
 */
public class CounterService {
    private static CounterService instance = new CounterService();

    public static CounterService getInstance() {
        if (instance == null) {
            synchronized (CounterService.class) {
                if (instance == null) {
                    instance = new CounterService();
                }
            }
        }
        return instance;
    }

    private CounterService() {
    }

    public Counter getCounter(CountDTO.CounterType pType) {
        return CounterStore.getInstance().getCounter(pType);
    }

    public List<Counter> getCounters() {
        return CounterStore.getInstance().getAllCounters();
    }

    /**
     * Null or empty input changes nothing. Each DTO is saved on its own with its unread count and
     * seen flag.
     */
    public void updateCounters(List<CountDTO> pNewCounters) {
        if (pNewCounters != null && !pNewCounters.isEmpty()) {
            for (CountDTO dto : pNewCounters) {
                CounterStore.getInstance().saveCounter(toCounter(dto));
            }
        }
    }

    public void resetCounter(CountDTO.CounterType pType) {
        CounterStore.getInstance().decrementUnread(pType);
    }

    private Counter toCounter(CountDTO pDto) {
        return new Counter(pDto.getType(), pDto.getUnread(), pDto.isSeen());
    }

    public void clearCounters() {
        CounterStore.getInstance().clearAll();
    }
}

/*
 * Forwards compliment calls to the API-layer ComplimentService and turns a missing list into an
 * empty one. Marking compliments seen resets the local COMPLIMENT counter before the server call,
 * so the counter is cleared even if that call fails.
 */
package com.obsatro.android.services;

import com.obsatro.android.model.Compliment;
import com.obsatro.android.model.CountDTO.CounterType;

import java.util.Collections;
import java.util.List;

public class ComplimentService {
    private static ComplimentService instance;

    public static ComplimentService getInstance() {
        if (instance == null) {
            synchronized (ComplimentService.class) {
                if (instance == null) {
                    instance = new ComplimentService();
                }
            }
        }
        return instance;
    }

    public List<Compliment> getCompliments(int offset, int limit) {
        List<Compliment> compliments = com.obsatro.android.api.ComplimentService.getInstance().getCompliments(offset, limit);
        // Callers can iterate without a null check; offset and limit go to the API unchanged.
        return compliments == null ? Collections.<Compliment>emptyList() : compliments;
    }

    public void deleteCompliment(Compliment pCompliment) {
        // The partner's id and the compliment type together name what the server deletes.
        com.obsatro.android.api.ComplimentService.getInstance().deleteCompliment(pCompliment.getPartner().getId(), pCompliment.getType());
    }

    public void markComplimentsSeen(String pUserId) {
        CounterService.getInstance().resetCounter(CounterType.COMPLIMENT);
        com.obsatro.android.api.ComplimentService.getInstance().markComplimentRead(pUserId);
    }
}

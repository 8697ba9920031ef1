/*
 * Lists, marks seen and deletes profile visits through VisitApi. Marking a visit seen also resets
 * the local VISIT counter. canViewProfile decides whether a partner profile may be viewed.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.VisitApi;
import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.model.Visit;

import java.util.Collections;
import java.util.List;

public class VisitService extends CacheHelper {

    /**
     * Built when the class loads, so getInstance returns this object.
     */
    private static VisitService instance = new VisitService();

    public static VisitService getInstance() {
        if (instance == null) {
            synchronized (VisitService.class) {
                if (instance == null) instance = new VisitService();
            }
        }
        return instance;
    }

    private VisitService() {
    }

    public List<Visit> getVisits(int offset, int max) {
        List<Visit> visits = VisitApi.getInstance().getVisitors(offset, max);
        // A null API result becomes an immutable empty list, so callers must not add to it.
        return visits == null ? Collections.<Visit>emptyList() : visits;
    }

    public Boolean markVisitSeen(String visitorId) {
        // The counter reset comes first, so it holds even if the server call fails; the server's
        // answer is returned as it is.
        CounterService.getInstance().resetCounter(CounterType.VISIT);
        return VisitApi.getInstance().markVisitorRead(visitorId);
    }

    public Boolean canViewProfile(String partnerId) {
        // The own profile is always viewable without a server call. getUserId may refill the
        // userInfo preferences through cacheAccount when the id is missing.
        return partnerId.equals(UserAccountStore.getInstance().getUserId()) ? Boolean.valueOf(true) :
                VisitApi.getInstance().checkVisited(partnerId);
    }

    public void deleteVisit(Visit visit){
        VisitApi.getInstance().deleteVisitor(visit.getVisitorId());
    }
}

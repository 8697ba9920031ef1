/*
 * Lists profile visitors and marks, deletes or checks visits per partner through the shared
 * ApiClient request path.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.Visit;

import java.util.HashMap;
import java.util.List;

public class VisitApi extends ApiClient<VisitApi> {

    private static VisitApi instance = new VisitApi();

    public static VisitApi getInstance() {
        if (instance == null) {
            synchronized (VisitApi.class) {
                if (instance == null) {
                    instance = new VisitApi();
                }
            }
        }
        return instance;
    }

    public List<Visit> getVisitors(int offset, int count) {
        // VisitList carries the Visit element type for the converter; paging is by count and
        // offset, with the light overview profile fixed.
        return get("/api/v1/visit/visitor/list?count={count}&offset={offset}&fullProfile={fullProfile}&profileImgSize={profileImgSize}", VisitList.class,
                ImmutableMap.of("count", Integer.toString(count),
                "offset", Integer.toString(offset),
                "profileImgSize", "PROFILE_OVERVIEW",
                "fullProfile", "false"));
    }

    public Boolean markVisitorRead(final String partnerId) {
        // Returns the server's Boolean, or null when offline or on failure, so unboxing it
        // directly can throw.
        return post("/api/v1/visit/visitor/partner/{partnerId}/read", Boolean.class, new HashMap<String, String>(){{
            put("partnerId", partnerId);
        }});
    }

    public void deleteVisitor(final String partnerId) {
        post("/api/v1/visit/visitor/partner/{partnerId}/delete", Void.class, new HashMap<String, String>(){{
            put("partnerId", partnerId);
        }});
    }

    public Boolean checkVisited(final String partnerId) {
        // A POST with no body; the Boolean answer is null when offline or on failure.
        return post("/api/v1/visit/visited/partner/{partnerId}", Boolean.class, new HashMap<String, String>(){{
            put("partnerId", partnerId);
        }});
    }

}

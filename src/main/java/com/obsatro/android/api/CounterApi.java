/*
 * Fetches counters since a timestamp and marks a counter category as seen, using the shared
 * ApiClient request path.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.CountDTO;
import com.obsatro.android.model.CounterResult;

import java.util.Collections;
import java.util.HashMap;

public class CounterApi extends ApiClient<CounterApi> {

    private static CounterApi instance;

    private CounterApi() {
    }

    public static CounterApi getInstance() {
        if (instance == null) {
            synchronized (CounterApi.class) {
                if (instance == null) {
                    instance = new CounterApi();
                }
            }
        }
        return instance;
    }

    public CounterResult getCounts(final String ts) {
        CounterResult result = get("/api/v1_1/count/counts/{ts}", CounterResult.class, new HashMap<String, String>(){{
            put("ts", ts);
        }});

        // Replaces the null that ApiClient returns when offline or on error with an empty result,
        // so this method never returns null.
        return result != null ? result : new CounterResult(Collections.<CountDTO>emptyList(), 0);
    }

    public void markCountersSeen(final CountDTO.CounterType type) {
        post("/api/v1_1/count/seen/{type}", Void.class, new HashMap<String, String>(){{
            // The enum constant's name is the path segment.
            put("type", type.name());
        }});
    }
}

/*
 * Wraps three newsfeed endpoints on ApiClient, whose get and post fill each braced placeholder in
 * the path from the given map. Callers reach it through getInstance. Generating and listing pass a
 * fixed limit of 10, and marking read fills in the partner id and the event name.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Newsfeed;
import com.obsatro.android.model.NewsfeedEvent;

import java.util.HashMap;
import java.util.List;

public class NewsfeedApi extends ApiClient<NewsfeedApi> {

    /**
     * Created when the class loads, so getInstance normally finds it non-null and returns it
     * without taking the lock.
     */
    private static NewsfeedApi instance = new NewsfeedApi();

    public static NewsfeedApi getInstance() {

        if (instance == null) {

            synchronized (NewsfeedApi.class) {

                if (instance == null) {
                    instance = new NewsfeedApi();
                }
            }
        }
        return instance;
    }

    public Boolean generateNewsfeed() {
        return post("/api/v1/newsfeed/generate?max={max}", Boolean.class, new HashMap<String, String>() {{
            put("max", "10");
        }});
    }

    public List<Newsfeed> getNewsfeedList() {
        // NewsfeedList supplies a concrete class literal for a list of Newsfeed, which erasure
        // does not allow as List<Newsfeed>.class.
        return get("/api/v1/newsfeed/list?count={count}", NewsfeedList.class, new HashMap<String, String>() {{
            put("count", "10");
        }});
    }

    public Boolean markNewsfeedRead(final String partnerId, final NewsfeedEvent event) {
        return post("/api/v1/newsfeed/partner/{partnerId}/read/{event}", Boolean.class, new HashMap<String, String>() {{
            put("partnerId", partnerId);
            // A null event throws NullPointerException here, before any request is sent.
            put("event", event.name());
        }});
    }
}

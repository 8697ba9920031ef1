/*
 * Lazily creates one shared client and sends analytics events through the post method inherited
 * from ApiClient.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.BigqueryEvent;

/**
 * Sends analytics events to the server, which files them for BigQuery.
 */
public class BigqueryClient extends ApiClient<BigqueryClient> {

    private static BigqueryClient instance;

    private BigqueryClient() {
    }

    public static BigqueryClient getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a client.
            synchronized (BigqueryClient.class) {
                if (instance == null) {
                    instance = new BigqueryClient();
                }
            }
        }
        return instance;
    }

    public void sendEvent(BigqueryEvent event) {
        // Void.class asks for no result value, so the caller gets nothing back.
        post("/api/v1/bigquery/event", event, Void.class);
    }
}

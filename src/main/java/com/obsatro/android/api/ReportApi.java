/*
 * Reports a partner by posting the partner id and a numeric reason code as path segments, with no
 * body and no result.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;

public class ReportApi extends ApiClient<ReportApi> {

    private static ReportApi instance = new ReportApi();

    public static ReportApi getInstance() {
        if (instance == null) {
            synchronized (ReportApi.class) {
                if (instance == null) {
                    instance = new ReportApi();
                }
            }
        }
        return instance;
    }

    public void reportUser(String partnerId, int reason) {
        // The reply is Void, so failures are logged in ApiClient and not reported back.
        post("/api/v1/report/{partnerId}/{reason}", null, Void.class,
                ImmutableMap.of("partnerId", partnerId,
                "reason", String.valueOf(reason)));
    }
}

/*
 * Loads, answers and marks read Qod entries and their history, with or without a partner, through
 * the shared ApiClient request path.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.QodInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.core.ParameterizedTypeReference;

public class QodApi extends ApiClient<QodApi> {

    private static QodApi instance = new QodApi();

    public static QodApi getInstance() {
        if (instance == null) {
            synchronized (QodApi.class) {
                if (instance == null) {
                    instance = new QodApi();
                }
            }
        }
        return instance;
    }


    public QodInfo getQod(final String partnerId, final Date date) {
        // Without a partner id the partner segment is dropped from the path rather than left as an
        // empty placeholder.
        final String qodUrl = partnerId != null ? "/api/v2/qod/{timestamp}/{partnerId}" : "/api/v2/qod/{timestamp}";

        return get(qodUrl, QodInfo.class, new HashMap<String, String>(){{
            // The date is sent as epoch milliseconds. A null date throws here, while the map is
            // built and before any request, so it is not turned into null.
            put("timestamp", String.valueOf(date.getTime()));

            if (partnerId != null) {
                put("partnerId", partnerId);
            }
        }});
    }

    public List<QodInfo> getHistory() {
        // The anonymous subclass keeps List<QodInfo> at runtime so the converter can build QodInfo
        // items.
        return get("/api/v2/qod/history", new ParameterizedTypeReference<List<QodInfo>>() {});
    }

    public QodInfo getQodAnswer(final long answerId, final String questionId, final String partnerId, final Date date) {
        final String qodUrl = partnerId != null ? "/api/v2/qod/{timestamp}/{partnerId}?questionId={questionId}&answerId={answerId}" : "/api/v2/qod/{timestamp}?questionId={questionId}&answerId={answerId}";

        // The answer data goes only into the path and query string; the POST has no body.
        return post(qodUrl, QodInfo.class, new HashMap<String, String>(){{
            put("timestamp", String.valueOf(date.getTime()));

            if (partnerId != null) {
                put("partnerId", partnerId);
            }

            put("questionId", questionId);
            put("answerId", answerId + "");
        }});
    }

    public void markQodRead(final long qodId) {
        post("/api/v2/qod/read/{questionId}", Void.class, ImmutableMap.of("questionId", Long.toString(qodId)));
    }
}

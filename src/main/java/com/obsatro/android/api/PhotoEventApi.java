/*
 * Lists photo events, deletes them and marks them read through the shared ApiClient request path,
 * passing values as URI template variables.
 */
package com.obsatro.android.api;

import com.google.common.collect.ImmutableMap;
import com.obsatro.android.model.PhotoEvent;

import java.util.List;

public class PhotoEventApi extends ApiClient<PhotoEventApi> {

    private static PhotoEventApi instance;

    private PhotoEventApi(){}

    public static PhotoEventApi getInstance() {
        if (instance == null) {
            synchronized (PhotoEventApi.class) {
                if (instance == null) {
                    instance = new PhotoEventApi();
                }
            }
        }
        return instance;
    }


    public List<PhotoEvent> getPhotoEvents(int offset, int limit) {
        // PhotoEventList is passed because List.class cannot carry the element type; the
        // subclass's generic superclass lets Gson build PhotoEvent items. Profile image size and
        // fullProfile are fixed to the light overview form.
        return get("/api/v1/photoevents/list?offset={offset}&limit={limit}&fullProfile={fullProfile}&profileImgSize={profileImgSize}", PhotoEventList.class,
                ImmutableMap.of("offset", Integer.toString(offset),
                "limit", Integer.toString(limit),
                "profileImgSize", "PROFILE_OVERVIEW",
                "fullProfile", "false"));
    }

    public void deletePhotoEvent(String partnerId, PhotoEvent.Type type) {
        // The Type enum name becomes the second path segment.
        post("/api/v1/photoevents/delete/{partnerId}/{type}", Void.class,
                ImmutableMap.of("partnerId", partnerId,
                "type", type.name()));
    }

    public void markRead(String partnerId) {
        post("/api/v1/photoevents/read/{partnerId}", Void.class,
                ImmutableMap.of("partnerId", partnerId));
    }
}

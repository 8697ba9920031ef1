/*
 * Asks for, grants, denies and reads image permissions toward one partner, each call keyed by the
 * partner id as a path variable. Ask and fetch read a wrapper from the v2 endpoints, while grant
 * and deny post to v1 and ignore the reply.
 */
package com.obsatro.android.api;

import com.obsatro.android.model.Permission;
import com.obsatro.android.model.PermissionWrapperDTO;

import java.util.Collections;

public class PermissionApi extends ApiClient<PermissionApi> {

    private static PermissionApi instance;

    public static PermissionApi getInstance() {
        if (instance == null) {
            synchronized (NewsfeedApi.class) {
                if (instance == null) {
                    instance = new PermissionApi();
                }
            }
        }
        return instance;
    }

    public Permission askPermission(String partnerId) {
        PermissionWrapperDTO wrapper = post("/api/v2/image/permission/{partnerId}/ask", null, PermissionWrapperDTO.class,
                Collections.singletonMap("partnerId", partnerId));
        // A null wrapper, from an offline or failed call, becomes a null permission instead of an
        // exception.
        return wrapper == null ? null : wrapper.getPermission();
    }

    public void grantPermission(String partnerId) {
        // The reply is Void, so success and failure look the same to the caller.
        post("/api/v1/image/permission/{partnerId}/grant", null, Void.class,
                Collections.singletonMap("partnerId", partnerId));
    }

    public void denyPermission(String partnerId) {
        post("/api/v1/image/permission/{partnerId}/deny", null, Void.class,
                Collections.singletonMap("partnerId", partnerId));
    }

    public Permission fetchPermission(String partnerId) {
        PermissionWrapperDTO wrapper = get("/api/v2/image/permission/{partnerId}", PermissionWrapperDTO.class,
                Collections.singletonMap("partnerId", partnerId));
        return wrapper == null ? null : wrapper.getPermission();
    }
}

/*
 * Forwards photo-permission requests for a partner user id to PermissionApi: reading the current
 * permission, granting it and withdrawing it. setPermission maps an int to a grant or a
 * withdrawal.
 */
package com.obsatro.android.services;

import com.obsatro.android.api.PermissionApi;
import com.obsatro.android.model.Permission;

public class PermissionService {

    /**
     * Created lazily on first use; the re-check inside the class lock keeps two threads that both
     * saw null from each building one.
     */
    private static PermissionService instance;

    public static PermissionService getInstance() {
        if (instance == null) {
            synchronized (PermissionService.class) {
                if (instance == null) instance = new PermissionService();
            }
        }
        return instance;
    }

    private PermissionService() {
    }

    public Permission findPermission(String userId) {
        return PermissionApi.getInstance().askPermission(userId);
    }

    public void addPermission(String userId) {
        PermissionApi.getInstance().grantPermission(userId);
    }

    public void removePermission(String userId) {
        PermissionApi.getInstance().denyPermission(userId);
    }

    /**
     * permission is a Permission ordinal: ALLOWED grants the partner access to the own photos,
     * DENIED withdraws it; other values change nothing.
     */
    public void setPermission(String userId, int permission) {
        // Comparing against ordinals ties the caller's int to Permission's declaration order, so
        // reordering the enum changes what each number does.
        if (permission == Permission.ALLOWED.ordinal()) {
            addPermission(userId);
        } else if (permission == Permission.DENIED.ordinal()) {
            removePermission(userId);
        }
    }

    public Permission getPermission(String userId) {
        return PermissionApi.getInstance().fetchPermission(userId);
    }
}

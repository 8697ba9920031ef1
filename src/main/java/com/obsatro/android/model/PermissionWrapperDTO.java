package com.obsatro.android.model;

/**
 * Wraps the photo permission answered by the v2 permission calls.
 */
public class PermissionWrapperDTO {

    private Permission permission;

    public Permission getPermission() {
        return permission;
    }
}

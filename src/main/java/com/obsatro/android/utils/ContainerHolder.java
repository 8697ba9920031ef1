package com.obsatro.android.utils;

/**
 * Holds the Tag Manager result in one static field, written by RemoteConfig's load callback and
 * read by its flag lookups.
 */
public class ContainerHolder {
    private static com.google.android.gms.tagmanager.ContainerHolder container;

    public static com.google.android.gms.tagmanager.ContainerHolder getContainer() {
        return ContainerHolder.container;
    }

    public static void setContainer(com.google.android.gms.tagmanager.ContainerHolder c) {
        container = c;
    }
}

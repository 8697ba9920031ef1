package com.obsatro.android.utils;

public class ContainerHolder {
    /**
     * Null until the RemoteConfig result callback stores a container.
     */
    private static com.google.android.gms.b.f container;

    public static com.google.android.gms.b.f getContainer() {
        return ContainerHolder.container;
    }

    public static void setContainer(com.google.android.gms.b.f c) {
        container = c;
    }
}

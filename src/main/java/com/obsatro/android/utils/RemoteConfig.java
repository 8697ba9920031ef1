package com.obsatro.android.utils;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class RemoteConfig {

    static final String tag = RemoteConfig.class.getSimpleName();

    /**
     * The callback stores the result before checking its status, so a result with a failed status
     * is still held.
     */
    public static void initialize(Context context) {
        com.google.android.gms.b.m.a(context).a("GTM-XXXXXX", -1).a(
                new com.google.android.gms.common.api.x<com.google.android.gms.b.f>() {
            @Override
            public void a(com.google.android.gms.b.f result) {
                ContainerHolder.setContainer(result);

                result.c();

                if (!result.b().e()) {
                    Log.e(tag, "Error requesting GTM container: response status == false");
                } else {
                    ContainerHolder.setContainer(result);
                }
            }
        }, 2, TimeUnit.SECONDS);
    }

    private static boolean isReady() {
        // Until this is true, every flag getter returns the caller's default.
        return ContainerHolder.getContainer() != null && ContainerHolder.getContainer().c() != null;
    }

    public static boolean getFlag(RemoteFlag key, boolean defaultValue) {
        return isReady() ? ContainerHolder.getContainer().c().a(key.getName()) : defaultValue;
    }

    public static double getDoubleFlag(RemoteFlag key, double defaultValue) {
        return isReady() ? ContainerHolder.getContainer().c().b(key.getName()) : defaultValue;
    }
}

/*
 * Loads a Google Tag Manager container and serves boolean and double flags from it, falling back
 * to caller defaults until a container is available in ContainerHolder.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class RemoteConfig {

    static final String tag = RemoteConfig.class.getSimpleName();

    public static void initialize(Context context) {
        // The callback is registered with a 2-second timeout and stores the result before checking
        // its status, so even a failed result is kept.
        com.google.android.gms.tagmanager.TagManager.getInstance(context).loadContainerPreferNonDefault("GTM-XXXXXX", -1).setResultCallback(
                new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.tagmanager.ContainerHolder>() {
            @Override
            public void onResult(com.google.android.gms.tagmanager.ContainerHolder result) {
                ContainerHolder.setContainer(result);

                result.getContainer();

                if (!result.getStatus().isSuccess()) {
                    Log.e(tag, "Error requesting GTM container: response status == false");
                } else {
                    ContainerHolder.setContainer(result);
                }
            }
        }, 2, TimeUnit.SECONDS);
    }

    /**
     * Both the holder and its container must be non-null; until then getFlag and getDoubleFlag
     * return the given default, and afterwards the default is no longer consulted.
     */
    private static boolean isReady() {
        return ContainerHolder.getContainer() != null && ContainerHolder.getContainer().getContainer() != null;
    }

    public static boolean getFlag(RemoteFlag key, boolean defaultValue) {
        return isReady() ? ContainerHolder.getContainer().getContainer().getBoolean(key.getName()) : defaultValue;
    }

    public static double getDoubleFlag(RemoteFlag key, double defaultValue) {
        return isReady() ? ContainerHolder.getContainer().getContainer().getDouble(key.getName()) : defaultValue;
    }
}

// Stand-in for Google Tag Manager (TagManager, short name m): loads no container, so every flag keeps the caller's default.
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class m {

    private m() {
    }

    public static m a(Context context) {
        return new m();
    }

    /**
     * Loads a container by id: the result holds no container and a failed status, as no Tag
     * Manager server is reached.
     */
    public PendingResult<f> a(String containerId, int defaultContainerResId) {
        return new PendingResult<f>(new f(null, new Status(false)));
    }
}

// Stand-in for Google Tag Manager: loads no container, so every flag keeps the caller's default.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class TagManager {

    private TagManager() {
    }

    public static TagManager getInstance(Context context) {
        return new TagManager();
    }

    /**
     * Loads a container by id: the result holds no container and a failed status, as no Tag
     * Manager server is reached.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResId) {
        return new PendingResult<ContainerHolder>(new ContainerHolder(null, new Status(false)));
    }
}

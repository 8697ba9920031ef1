// Stand-in for Tag Manager's container holder: the loaded container and the load status.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public final class ContainerHolder {

    private final Container container;

    private final Status status;

    ContainerHolder(Container container, Status status) {
        this.container = container;
        this.status = status;
    }

    /**
     * The container, or null when none was loaded.
     */
    public Container getContainer() {
        return container;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Asks for a newer container; no Tag Manager server is reached, so the holder stays as it is.
     */
    public void refresh() {
    }
}

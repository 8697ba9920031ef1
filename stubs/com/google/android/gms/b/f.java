// Stand-in for Tag Manager's container holder (short name f): the loaded container (c) and the load status (b).
package com.google.android.gms.b;

import com.google.android.gms.common.api.Status;

public final class f {

    private final Container container;

    private final Status status;

    f(Container container, Status status) {
        this.container = container;
        this.status = status;
    }

    /**
     * The container, or null when none was loaded.
     */
    public Container c() {
        return container;
    }

    public Status b() {
        return status;
    }

    /**
     * Asks for a newer container; no Tag Manager server is reached, so the holder stays as it is.
     */
    public void refresh() {
    }
}

// Stand-in for Google Analytics' event builder (short name j): category a, action b, label c, value a(long); a() builds the hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class j {

    private final Map<String, String> hit = new HashMap<String, String>();

    public j() {
        hit.put("hitType", "event");
    }

    public j a(String category) {
        hit.put("category", category);
        return this;
    }

    public j b(String action) {
        hit.put("action", action);
        return this;
    }

    public j c(String label) {
        hit.put("label", label);
        return this;
    }

    public j a(long value) {
        hit.put("value", Long.toString(value));
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}

// Stand-in for Google Analytics' screen view builder (short name i): a() builds the hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class i {

    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("hitType", "screenview");
        return hit;
    }
}

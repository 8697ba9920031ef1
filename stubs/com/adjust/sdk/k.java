// Stand-in for the Adjust SDK's event under the short name RegActivity uses; a(key, value) would add a callback parameter.
package com.adjust.sdk;

public class k extends AdjustEvent {

    public k(String eventToken) {
        super(eventToken);
    }

    public void a(String key, String value) {
    }
}

// Stand-in for the Adjust SDK's event: keeps nothing, as the stand-in Adjust records no events.
package com.adjust.sdk;

public class AdjustEvent {

    public AdjustEvent(String eventToken) {
    }

    public void setRevenue(double revenue, String currency) {
    }

    public void addCallbackParameter(String key, String value) {
    }
}

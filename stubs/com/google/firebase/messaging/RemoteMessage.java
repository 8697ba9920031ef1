// Stand-in for Firebase Cloud Messaging's message: the sender (a) and the data fields (b) of a pushed message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;

    private final Map<String, String> data = new HashMap<String, String>();

    /**
     * Reads a message from an intent's extras: "from" is the sender, every other string extra a
     * data field.
     */
    RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            if (!"from".equals(key) && extras.getString(key) != null) {
                data.put(key, extras.getString(key));
            }
        }
    }

    public String a() {
        return from;
    }

    public Map<String, String> b() {
        return data;
    }
}

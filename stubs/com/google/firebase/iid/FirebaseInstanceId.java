// Stand-in for Firebase Instance ID: the token (d) is a random id made on this device, the same for the life of the process; the caller keeps it.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String d() {
        return token;
    }
}

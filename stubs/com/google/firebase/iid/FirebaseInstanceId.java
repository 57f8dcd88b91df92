// Stand-in for Firebase's FirebaseInstanceId: the app instance's push token, issued on this device
// the first time it is asked for (there is no Firebase server here).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Never null here; Firebase can return null.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}

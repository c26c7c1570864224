package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, which no registry here serves: one random token for the
 * app's run, given to the login and password requests. No push messages come with it.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This token is never null, unlike Firebase, whose getToken can return null until a token has
     * been generated.
     */
    public String getToken() {
        return token;
    }
}

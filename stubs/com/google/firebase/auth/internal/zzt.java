package com.google.firebase.auth.internal;

/**
 * Stand-in for Firebase Auth's user info: {@code b} the uid.
 */
public class zzt {
    public final String b;

    public zzt(String uid) {
        this.b = uid;
    }
}

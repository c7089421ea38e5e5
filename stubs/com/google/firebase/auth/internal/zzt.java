package com.google.firebase.auth.internal;

/**
 * Stand-in for Firebase Auth's user info: {@code b} the uid, {@code e} the provider id.
 */
public class zzt {
    public final String b;
    public final String e;

    public zzt(String uid, String providerId) {
        this.b = uid;
        this.e = providerId;
    }
}

package com.google.firebase.auth.internal;

/**
 * Stand-in for Firebase Auth's FirebaseUser: {@code d_4} its user info.
 */
public class zzx {
    public final zzt d_4;

    public zzx(zzt info) {
        this.d_4 = info;
    }
}

package com.google.firebase.auth.internal;

/**
 * Stand-in for Firebase Auth's AdditionalUserInfo: {@code e} whether the user is new.
 */
public class zzp {
    public final boolean e;

    public zzp(boolean isNewUser) {
        this.e = isNewUser;
    }
}

package com.google.firebase.auth;

import com.google.firebase.auth.internal.zzp;

/**
 * Stand-in for Firebase Auth's AuthResult: {@code p0()} the additional user info.
 */
public class AuthResult {
    private final zzp info;

    AuthResult(zzp info) {
        this.info = info;
    }

    public zzp p0() {
        return info;
    }
}

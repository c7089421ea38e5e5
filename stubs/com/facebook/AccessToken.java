package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken: {@code g} the token string of user
 * {@code userId}; one token is current at a time.
 */
public final class AccessToken {
    private static volatile AccessToken current;

    public final String g;
    public final String userId;
    public final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.g = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken r() {
        return current;
    }

    /** Whether a current token is there and not expired. */
    public static boolean v() {
        AccessToken token = current;
        return token != null && !token.H();
    }

    /** Makes the token current (null: none); the token trackers hear a change. */
    public static void K(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            d.c.e_2.changed(old, token);
        }
    }

    public boolean H() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "{AccessToken user:" + userId + "}";
    }
}

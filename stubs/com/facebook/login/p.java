package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's LoginResult: {@code a} the new token.
 */
public class p {
    public final AccessToken a;

    public p(AccessToken token) {
        this.a = token;
    }

    @Override
    public String toString() {
        return "{LoginResult token:" + a + "}";
    }
}

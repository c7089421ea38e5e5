package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FacebookAuthCredential: a Facebook access token to sign in with.
 */
public class FacebookAuthCredential {
    final String accessToken;

    public FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }
}

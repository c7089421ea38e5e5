package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult: the result type of a sign-in task; the signed-in user
 * is read from FirebaseAuth.
 */
public class AuthResult {
}

package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginBehavior.
 */
public enum i {
    NATIVE_WITH_FALLBACK
}

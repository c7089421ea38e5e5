/*
 * Throws on a null or empty argument.
 */
package com.facebook.internal;

/**
 * Stand-in for the Facebook SDK's Validate: argument checks.
 */
public final class h0 {
    public static void f(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    public static void g(String arg, String name) {
        if (f0.B(arg)) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}

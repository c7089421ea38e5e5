package com.facebook.internal;

import java.util.Objects;

/**
 * Stand-in for the Facebook SDK's Utility.
 */
public final class f0 {
    /** Whether the string is null or empty. */
    public static boolean B(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean b(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

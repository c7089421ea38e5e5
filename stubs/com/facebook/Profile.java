package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: {@code b} the user id, {@code g} the name; one profile
 * is current at a time.
 */
public final class Profile {
    private static volatile Profile current;

    public final String b;
    public final String g;

    public Profile(String id, String name) {
        this.b = id;
        this.g = name;
    }

    public static Profile r() {
        return current;
    }

    /** Makes the profile current (null: none); the profile trackers hear a change. */
    public static void u(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            d.c.b0.changed(old, profile);
        }
    }
}

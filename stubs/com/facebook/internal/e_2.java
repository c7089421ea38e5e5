package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManagerImpl: result callbacks by request code, on this
 * instance ({@code a}) or for the whole app ({@code b}).
 */
public final class e_2 implements d.c.f_2 {

    /** Hears an activity result. */
    public interface a_2 {
        void a(int resultCode, Intent data);
    }

    /** The SDK's screens, each with its request code. */
    public enum b_2 {
        Login, Share;

        public int a() {
            return 0xface + ordinal();
        }
    }

    public static final Map<Integer, a_2> b = new HashMap<>();
    public final Map<Integer, a_2> a = new HashMap<>();

    public static synchronized void b(int requestCode, a_2 callback) {
        b.put(requestCode, callback);
    }

    public void a(int requestCode, a_2 callback) {
        a.put(requestCode, callback);
    }
}

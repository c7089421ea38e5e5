package com.facebook.internal;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's AppCall: the intent {@code b} to start for result under the
 * request code {@code c}.
 */
public class a_2 {
    /** The call waiting for its result. */
    public static volatile a_2 pending;

    public final Intent b;
    public final int c;

    public a_2(Intent intent, int requestCode) {
        this.b = intent;
        this.c = requestCode;
    }

    /** Marks the call as the one waiting for its result. */
    public static void a(a_2 appCall) {
        pending = appCall;
    }
}

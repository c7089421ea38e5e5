package com.facebook.share.d;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog. Facebook retired app invites, so it can never
 * be shown.
 */
public class a_2 {
    public final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public static boolean f() {
        return false;
    }
}

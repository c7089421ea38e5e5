package com.facebook.appevents.b;

import android.app.Activity;

/**
 * Stand-in for the ad sources' setup (an ad network SDK that isn't here): it records that it
 * was initialized and that the Facebook-ready call came, and loads no ads.
 */
public class AdSourceUtils {
    public static Activity activity;
    public static boolean facebookReady = false;

    public static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    public static void callFacebookApi_java() {
        facebookReady = true;
    }
}

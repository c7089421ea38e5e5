package com.facebook.appevents.b;

import android.app.Activity;

/**
 * Stand-in for the ad sources' setup (an ad network SDK that isn't here): it loads no ads, so
 * there is nothing to set up.
 */
public class AdSourceUtils {

    public static void init(Activity gameActivity) {
    }

    public static void callFacebookApi_java() {
    }
}

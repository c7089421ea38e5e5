package com.facebook.appevents.a;

import android.app.Activity;

/**
 * Stand-in for the game's ad layer (an ad network SDK that isn't here): it keeps the activity
 * and the last lifecycle call, shows no ads, and so never takes the back key.
 */
public class AdUtils {
    public static Activity activity;
    public static String lastLifecycleCall = "";

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static void onStart() {
        lastLifecycleCall = "onStart";
    }

    public static void onResume() {
        lastLifecycleCall = "onResume";
    }

    public static void onPause() {
        lastLifecycleCall = "onPause";
    }

    public static void onStop() {
        lastLifecycleCall = "onStop";
    }

    public static void onDestroy() {
        lastLifecycleCall = "onDestroy";
    }

    /** True only when a shown ad took the key; no ad is shown here. */
    public static boolean onBackPressed() {
        return false;
    }
}

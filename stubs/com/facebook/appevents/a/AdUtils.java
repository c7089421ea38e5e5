package com.facebook.appevents.a;

import android.app.Activity;

/**
 * Stand-in for the game's ad layer (an ad network SDK that isn't here): it shows no ads, so the
 * lifecycle calls have nothing to do and the back key is never taken.
 */
public class AdUtils {

    public static void setActivity(Activity gameActivity) {
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    /** True only when a shown ad took the key; no ad is shown here. */
    public static boolean onBackPressed() {
        return false;
    }
}

package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Facebook SDK's AppLinkData: {@code c} the target URI. The deferred links
 * Facebook would hold are given to {@code deferred}, by app package name.
 */
public class b_2 {

    /** Hears the deferred link, or null when there is none. */
    public interface a_2 {
        void onDeferredAppLinkDataFetched(b_2 appLinkData);
    }

    public static final Map<String, Uri> deferred = new ConcurrentHashMap<>();

    public final Uri c;

    b_2(Uri target) {
        this.c = target;
    }

    public static void c(Context context, a_2 callback) {
        Uri target = deferred.get(context.getPackageName());
        callback.onDeferredAppLinkDataFetched(target == null ? null : new b_2(target));
    }
}

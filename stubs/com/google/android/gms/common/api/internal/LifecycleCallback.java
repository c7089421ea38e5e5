package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import d.d.b.c.c.j.p.k;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Play services' LifecycleCallback: a callback that hears when its activity stops.
 */
public abstract class LifecycleCallback {

    private static final Map<Activity, k> fragments = new WeakHashMap<>();

    public void onStop() {
    }

    /** The callbacks of this activity; they hear onStop when it stops. */
    public static synchronized k getFragment(Activity activity) {
        k fragment = fragments.get(activity);
        if (fragment == null) {
            k created = new k();
            fragment = created;
            fragments.put(activity, created);
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityStopped(Activity stopped) {
                    if (stopped == activity) {
                        created.stop();
                    }
                }
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) { }
            });
        }
        return fragment;
    }
}

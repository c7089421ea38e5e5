package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (its service can't be had here): keeps the user id and each
 * logged event with its parameters in {@code a}, where a caller can read them.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** What was sent, in order. */
    public static final class Recorder {
        public volatile String userId;
        public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

        /** setUserId */
        public void zzn(String id) {
            userId = id;
        }

        /** logEvent; the parameters are copied. */
        public void zzg(String name, Bundle params) {
            events.add(new Event(name, new Bundle(params)));
        }
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}

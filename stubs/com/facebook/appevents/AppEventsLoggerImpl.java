package com.facebook.appevents;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AppEventsLoggerImpl: the events logged (by h and r) are kept in
 * {@code logged}, in order, instead of being sent.
 */
public final class AppEventsLoggerImpl {

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Double value;
        public final Bundle params;
        public final Currency currency;

        Event(String name, Double value, Bundle params, Currency currency) {
            this.name = name;
            this.value = value;
            this.params = params;
            this.currency = currency;
        }
    }

    public static final List<Event> logged = Collections.synchronizedList(new ArrayList<>());

    static void log(String name, Double value, Bundle params, Currency currency) {
        logged.add(new Event(name, value, params, currency));
    }

    /** Logs an event with a value to sum. */
    public void j(String name, double value, Bundle params) {
        log(name, value, params, null);
    }

    public void k(String name, Bundle params) {
        log(name, null, params, null);
    }

    /** Logs an SDK-internal event; the value may be null. */
    public void m(String name, Double value, Bundle params) {
        log(name, value, params, null);
    }
}

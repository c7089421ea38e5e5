package com.facebook.appevents;

/**
 * Stand-in for the Facebook SDK's InternalAppEventsLogger: the SDK's own events go through
 * {@code a}.
 */
public class r {
    public final AppEventsLoggerImpl a = new AppEventsLoggerImpl();
}

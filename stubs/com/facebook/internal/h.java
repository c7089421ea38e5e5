package com.facebook.internal;

/**
 * Stand-in for the Facebook SDK's DialogFeature: what a dialog needs the Facebook app for.
 */
public enum h {
    SHARE_DIALOG, APP_INVITES_DIALOG
}

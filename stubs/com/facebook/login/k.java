package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.appevents.r;

/**
 * Stand-in for the Facebook SDK's LoginLogger: logs login steps through {@code a}; {@code c} is
 * the installed Facebook app's version, or null.
 */
public class k {
    public final r a = new r();
    public final String c;

    public k(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        this.c = version;
    }

    /** The parameters every login step is logged with. */
    public static Bundle b(String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("0_auth_logger_id", authId);
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        return bundle;
    }
}

package sdk.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.storage.EventManager;

/**
 * Shared settings of the Java layer: the game's activity, the debug flag, and the preference
 * files ("Cocos2dxPrefsFiles" unless a file is named) that the bridges read and write.
 */
public class Settings2 {

    public static final String PREFS_FILE = "Cocos2dxPrefsFiles";

    public static Activity appActivity;
    public static boolean debug = false;

    /**
     * The stored string, or "" when the key is absent.
     */
    public static String getPrefString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getString(String key) {
        return getPrefString(appActivity, PREFS_FILE, key);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * The values are joined with '&', the separator Facebook.init splits on.
     */
    public static void putStringArray(Activity activity, String file, String key, String[] values) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, TextUtils.join("&", values));
        editor.commit();
    }

    /**
     * The installed version code, or 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * An update can be offered only when a store installed the app, since that store delivers it.
     */
    public static boolean isUpdateAllowed(Context context) {
        return !TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * Downloads and decodes the image at the URI; null when it can't be decoded.
     */
    public static Bitmap loadBitmap(Activity activity, Uri uri) throws IOException {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Counts play time again (the agent's EventManager counts only while enabled).
     */
    public static void startSessionTimer() {
        EventManager manager = Analytics.instance.manager;
        if (manager != null) {
            manager.enabled = true;
        }
    }
}

/*
 * Reads device facts for analytics payloads, namely the Android id, the active network type and
 * the screen size, plus a first-letter capitalizer; the readers return "" rather than null when
 * the context, a permission or the system value is missing.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceInfo {
    // Build.MODEL and Build.MANUFACTURER, capitalized, cached by InitPayload.
    public static String cachedModel = "";
    public static String cachedManufacturer = "";

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null, so callers that put this into JSON always get a string.
        return id == null ? "" : id;
    }

    public static String capitalize(String text) {
        // text must not be null; only the first char changes, e.g. "samsung" becomes "Samsung".
        if (text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** The active network's type in lower case ("wifi", "mobile"), or "" when it can't be read. */
    public static String getNetworkType(Context context) {
        // hasPermission is also false for a null context, so this check covers that case too.
        if (!CryptoUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = info == null ? null : info.getTypeName();
        // Locale.US keeps the result independent of the device language, e.g. "WIFI" gives "wifi".
        return type == null ? "" : type.toLowerCase(Locale.US);
    }

    /** Width*height in pixels. */
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // e.g. 1080 by 1920 pixels gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}

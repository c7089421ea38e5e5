package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import java.util.UUID;

/**
 * Ids sent with every event. lastMessageId is the msgID of the previous event, so the server can
 * chain them.
 */
public final class DeviceIdentity {
    public static String lastMessageId = "";
    // The app's version code, cached by InitPayload; -1 means not read yet.
    public static int cachedVersionCode = -1;

    /** A new message id, kept as lastMessageId for the next event. */
    public static String generateRandomId(Context context) {
        String id = UUID.randomUUID().toString();
        lastMessageId = id;
        return id;
    }

    /** A random id made on first use and kept in the app's analytics preferences. */
    public static String getUniqueId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE);
        String id = prefs.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("unique_id", id).commit();
        }
        return id;
    }

    /** The Wi-Fi MAC address, or "" without ACCESS_WIFI_STATE or on any failure. */
    public static String getMacAddress(Context context) {
        try {
            if (CryptoUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                return mac == null ? "" : mac;
            }
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
        }
        return "";
    }
}

/*
 * Supplies SessionUtils with the inputs of a session id hash: the per-install id kept in
 * preferences and the current time in milliseconds.
 */
package sdk.analytics.agent.util;

import android.content.Context;

import app.device.DeviceIdentity;

public final class DeviceUtils {
    public static String getDeviceId(Context context) {
        return DeviceIdentity.getUniqueId(context);
    }

    /** The current time in milliseconds, as text. */
    public static String getTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }
}

package sdk.analytics.agent.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class SessionUtils {
    /** MD5 of the UTF-8 text, as 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes sure a session id is stored. SdkMain.onResume writes a new one only after more than
     * an hour in the background, so the first resume starts the first session here.
     */
    public static void refreshSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE);
        if (prefs.getString("session_id", null) == null) {
            String sessionId = hash(DeviceUtils.getDeviceId(context) + DeviceUtils.getTimeString());
            prefs.edit().putString("session_id", sessionId).commit();
        }
    }
}

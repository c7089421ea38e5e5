package sdk.track.message.ui;

import a.a.a.platform;

import android.app.Activity;

import app.device.ExceptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.lifecycle.SdkMain;

/**
 * Hands SdkMain's pending messages to native code: each name goes with its key and value as a
 * JSON object. An entry whose key is null is skipped.
 */
public class MessageDispatcher {
    public static Activity activity;

    public static void flush() {
        synchronized (SdkMain.pendingNames) {
            for (int index = 0; index < SdkMain.pendingNames.size(); index++) {
                JSONObject message = new JSONObject();
                try {
                    message.put(SdkMain.pendingKeys.get(index), SdkMain.pendingValues.get(index));
                } catch (JSONException e) {
                    ExceptionUtils.stackTraceToString(e);
                    continue;
                }
                platform.SendMessage2Cpp(SdkMain.pendingNames.get(index), message.toString());
            }
            SdkMain.pendingNames.clear();
            SdkMain.pendingKeys.clear();
            SdkMain.pendingValues.clear();
        }
    }
}

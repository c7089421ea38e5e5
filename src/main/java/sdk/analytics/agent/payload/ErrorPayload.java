/*
 * Builds the JSON for an error event: the message goes into a nested eventValue object, and the
 * outer object adds message ids, a seconds timestamp, the Android ID and the fixed tags eventTag
 * successed and eventID error.
 */
package sdk.analytics.agent.payload;

import android.content.Context;

import app.device.DeviceIdentity;
import app.device.DeviceInfo;
import app.device.ExceptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorPayload extends MessagePayload {
    public String message = "";

    @Override
    public final JSONObject buildJson() {
        JSONObject eventValue = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null msg passed to the
            // constructor yields an empty eventValue object.
            eventValue.put("message", message);
        } catch (JSONException e) {
            ExceptionUtils.stackTraceToString(e);
        }

        JSONObject object = new JSONObject();
        try {
            object.put("lastMsgID", DeviceIdentity.lastMessageId);
            object.put("msgID", DeviceIdentity.generateRandomId(contextRef.get()));
            // chargeTime is whole seconds: 12345678 ms becomes 12345.
            object.put("chargeTime", System.currentTimeMillis() / 1000L);
            object.put("androidID", DeviceInfo.getAndroidId(contextRef.get()));
            object.put("eventTag", "successed");
            object.put("eventID", "error");
            object.put("eventValue", eventValue);

        } catch (JSONException e) {
            ExceptionUtils.stackTraceToString(e);
        }

        return object;
    }

    public ErrorPayload(Context context, String msg) {
        super(context);
        message = msg;
    }
}

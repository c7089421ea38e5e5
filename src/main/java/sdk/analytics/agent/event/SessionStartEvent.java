/*
 * Builds the session-start event JSON from the stored session id and the shared device ids, with
 * the same fields as ReportManager's channel event.
 */
package sdk.analytics.agent.event;

import android.content.Context;

import app.device.DeviceIdentity;
import app.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.payload.MessagePayload;

/**
 * The event sent when a new session starts; it carries the session id stored under "session_id".
 */
public final class SessionStartEvent extends MessagePayload {
    @Override
    public JSONObject buildJson() {
        // contextRef may be cleared; with a null context the event is still built, with empty
        // sessionID and androidID.
        Context context = contextRef.get();
        JSONObject object = new JSONObject();
        try {
            JSONObject eventValue = new JSONObject();
            eventValue.put("sessionID", context == null ? ""
                    : context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE).getString("session_id", ""));
            // Read before generateRandomId overwrites it, so it holds the previous event's id;
            // swapping the two lines would make both fields equal.
            object.put("lastMsgID", DeviceIdentity.lastMessageId);
            object.put("msgID", DeviceIdentity.generateRandomId(context));
            // Whole seconds, e.g. 12,345 ms gives 12.
            object.put("chargeTime", System.currentTimeMillis() / 1000L);
            object.put("androidID", DeviceInfo.getAndroidId(context));
            object.put("eventTag", "successed");
            object.put("eventID", "sessionStart");
            object.put("eventValue", eventValue);
        } catch (JSONException e) {
            Analytics.instance.logError(e.getMessage());
        }
        return object;
    }

    public SessionStartEvent(Context context) {
        super(context);
    }
}

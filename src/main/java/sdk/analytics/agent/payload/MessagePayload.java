/*
 * Base for payloads that turn themselves into JSON via buildJson; each constructor overwrites the
 * one static weak context reference that every payload then reads.
 */
package sdk.analytics.agent.payload;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class MessagePayload {
    public static WeakReference<Context> contextRef;

    public MessagePayload(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public abstract JSONObject buildJson();
}

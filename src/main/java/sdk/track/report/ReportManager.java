/*
 * Keeps the channel report state in static fields; updateChannel and NetworkChangeReceiver each
 * start a ReportTask thread, and send reports only while enabled, pending and online, then clears
 * pending. context must be set before enabled is turned on.
 */
package sdk.track.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.device.DeviceIdentity;
import app.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.payload.MessagePayload;
import sdk.track.channel.ChannelConfig;

/**
 * Reports the install's channel type as an analytics event. A report waits (pending) until a
 * network is there; a change of channel makes a new one.
 */
public class ReportManager {
    public static boolean enabled = false;
    public static Context context;
    public static String channel = "";
    /**
     * Starts true, so the first connected send reports even if updateChannel never ran.
     */
    public static boolean pending = true;

    public static void updateChannel(String channelType) {
        // channelType must not be null; the same channel again starts no report.
        if (!channelType.equals(channel)) {
            channel = channelType;
            pending = true;
            new Thread(new ReportTask()).start();
        }
    }

    /**
     * Sends the pending report when reporting is enabled and a network is connected.
     */
    static synchronized void send() {
        // send is synchronized, so two ReportTask threads can't both see pending and report twice.
        if (!enabled || !pending) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // Offline, pending stays true and the next connectivity change retries.
        if (network == null || !network.isConnected()) {
            return;
        }
        if (channel.isEmpty()) {
            // No channel pushed yet: the type saved under ChannelConfig's key is used, possibly
            // "".
            channel = ChannelConfig.getChannelType();
        }
        // The anonymous payload can only capture a final local.
        final String reported = channel;
        // After the first call start only swaps the context, so a repeated send creates no second
        // store.
        Analytics.instance.start(context);
        Analytics.instance.report(new MessagePayload(context) {
            @Override
            public JSONObject buildJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("lastMsgID", DeviceIdentity.lastMessageId);
                    // As in SessionStartEvent, lastMsgID is read before generateRandomId
                    // overwrites it.
                    object.put("msgID", DeviceIdentity.generateRandomId(contextRef.get()));
                    object.put("chargeTime", System.currentTimeMillis() / 1000L);
                    object.put("androidID", DeviceInfo.getAndroidId(contextRef.get()));
                    object.put("eventTag", "successed");
                    object.put("eventID", "channel");
                    object.put("eventValue", new JSONObject().put("channel", reported));
                } catch (JSONException e) {
                    Analytics.instance.logError(e.getMessage());
                }
                return object;
            }
        });
        pending = false;
    }
}

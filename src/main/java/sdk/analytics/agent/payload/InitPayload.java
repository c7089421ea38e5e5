/*
 * Builds the JSON for the init event, which describes the app and device: package name,
 * identifiers, telephony values read only with READ_PHONE_STATE, app version, OS, model, language,
 * network, manufacturer and screen resolution. Values come from the static
 * MessagePayload.contextRef and from static caches in DeviceIdentity and DeviceInfo, which this
 * method fills on first use. Fields are added in one try block, so a JSONException skips the rest
 * of that block, while eventTag and eventID are added in a second block after it.
 */
package sdk.analytics.agent.payload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import sdk.analytics.agent.Analytics;
import app.device.CryptoUtils;
import app.device.DeviceIdentity;
import app.device.DeviceInfo;
import app.device.ExceptionUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitPayload extends MessagePayload {
    @Override
    public final JSONObject buildJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("lastMsgID", DeviceIdentity.lastMessageId);
            object.put("msgID", DeviceIdentity.generateRandomId(contextRef.get()));
            object.put("packageName", contextRef.get().getPackageName());
            object.put("uniqueID", DeviceIdentity.getUniqueId(contextRef.get()));
            Context context = contextRef.get();

            String deviceId;
            // Telephony access is skipped without READ_PHONE_STATE, and any exception from it, for
            // example a SecurityException, leaves the device ID empty rather than failing the
            // payload.
            try {
                if (CryptoUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } else {
                    deviceId = "";
                }
            } catch (Exception e) {
                deviceId = "";
                ExceptionUtils.stackTraceToString(e);
            }

            // getDeviceId can return null, for example on devices without telephony, so null is
            // stored as an empty string.
            if (deviceId == null) deviceId = "";
            object.put("IMEI", deviceId);
            // These keys carry fixed values: empty strings, the version tag v2 and the platform
            // android.
            object.put("appID", "");
            object.put("userID", "");
            object.put("channelID", "");
            object.put("versionCode", "v2");
            object.put("platform", "android");
            object.put("engine", "");
            object.put("chargeTime", System.currentTimeMillis() / 1000L);
            object.put("macID", DeviceIdentity.getMacAddress(contextRef.get()));

            // Same permission-guarded pattern for the subscriber ID, but only RuntimeException is
            // caught here, and a null result is also mapped to an empty string.
            Context phoneContext = contextRef.get();
            String subscriberId;
            try {
                if (CryptoUtils.hasPermission(phoneContext, "android.permission.READ_PHONE_STATE")) {
                    subscriberId = ((TelephonyManager) phoneContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                    if (subscriberId == null) {
                        subscriberId = "";
                    }
                } else {
                    subscriberId = "";
                }
            } catch (RuntimeException e) {
                subscriberId = "";
            }

            object.put("imeiID", subscriberId);
            object.put("idfaID", "");
            object.put("idfvID", "");
            object.put("androidID", DeviceInfo.getAndroidId(contextRef.get()));
            object.put("AdvertisingID", "");
            object.put("callNumber", "");

            // The version code is looked up once and cached.
            Context appContext = contextRef.get();
            int appVersion = -1;
            if (appContext != null) {
                // DeviceIdentity.cachedVersionCode is -1 until the version code is read. A failed
                // lookup leaves it at -1, so it is retried on the next call. appVersion stays -1
                // when the context is gone.
                if (DeviceIdentity.cachedVersionCode == -1) {
                    try {
                        PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                        DeviceIdentity.cachedVersionCode = packageInfo.versionCode;
                    } catch (Exception e) {
                        ExceptionUtils.stackTraceToString(e);
                    }
                }

                appVersion = DeviceIdentity.cachedVersionCode;
            }

            object.put("appVersion", appVersion);
            String release = Build.VERSION.RELEASE;
            object.put("osVersion", release == null ? "" : release);
            // The model is capitalized, trimmed and cached in DeviceInfo.cachedModel; because the
            // empty string marks the cache as unset, a device reporting an empty or blank model
            // recomputes it on every call.
            if (DeviceInfo.cachedModel.equals("")) {
                String model = Build.MODEL;
                DeviceInfo.cachedModel = DeviceInfo.capitalize(model == null ? "" : model).trim();
            }

            object.put("model", DeviceInfo.cachedModel);
            String language = Locale.getDefault().getLanguage();
            object.put("language", language == null ? "" : language);
            object.put("network", DeviceInfo.getNetworkType(contextRef.get()));
            // Manufacturer follows the same empty-string cache rule as the model.
            if (DeviceInfo.cachedManufacturer.equals("")) {
                String manufacturer = Build.MANUFACTURER;
                DeviceInfo.cachedManufacturer = DeviceInfo.capitalize(manufacturer == null ? "" : manufacturer).trim();
            }

            object.put("manufacturer", DeviceInfo.cachedManufacturer);
            object.put("resolution", DeviceInfo.getScreenResolution(contextRef.get()));
            object.put("store", "");
            object.put("age", "");
            object.put("sex", "");
        } catch (JSONException e) {
            Analytics.instance.logError(e.getMessage());
        }

        // Kept in its own try block so the event tags are still added when the field block above
        // stopped early on a JSONException.
        try {
            object.put("eventTag", "successed");
            object.put("eventID", "init");
        } catch (JSONException e) {
            Analytics.instance.logError(e.getMessage());
        }

        return object;
    }

    public InitPayload(Context context) {
        super(context);
    }
}

/*
 * Turns numeric game event ids plus a JSON parameter string into named events with a Bundle of
 * parameters and hands them to mFirebaseAnalytics.a.zzg. init must run first: setUserID and
 * SendGoogleAnalyticsEventLog return early until it has, and SendOnAdShowingBySDK reads the
 * Activity it stores. Events whose JSON lacks "user_id" are dropped. Id 31 is a custom event whose
 * name and arguments come from the JSON, some revenue ids add a USD value, and other keys are
 * copied into the Bundle according to their JSON type. SendOnAdShowingBySDK is itself a caller
 * that builds a custom event.
 */
package com.belvalix.google;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import sdk.plugin.common.Settings2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RedFirebaseAnalytics {
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static Activity myactiv;
    public static String userId;
    /**
     * Set true only by init; the early returns it drives keep mFirebaseAnalytics from being used
     * while still null.
     */
    public static boolean isInitOver = false;

    public static void init(final Activity activity) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        isInitOver = true;

        myactiv = activity;
    }

    /**
     * Ignored before init or for an empty id. The stored userId is later copied into the events
     * built by SendOnAdShowingBySDK.
     */
    public static void setUserID(String id) {
        if (!isInitOver) {
            return;
        }
        if (id.isEmpty()) {
            return;
        }

        userId = id;

        mFirebaseAnalytics.a.zzn(userId);
    }

    public static void SendGoogleAnalyticsEventLog(int eventId, String jsonParams)
    {
        if (!isInitOver) {
            return;
        }

        try
        {
            // Ids not listed in the switch keep this name and are still sent.
            String eventName = "ANA_kUnknown";

            switch (eventId) {
                case 1:
                    eventName = "ANA_kRegistUser";
                    break;
                case 12:
                    eventName = "ANA_kUpdateUser";
                    break;
                case 2:
                    eventName = "ANA_kUpdateCountry";
                    break;
                case 3:
                    eventName = "ANA_kLevelStart";
                    break;
                case 4:
                    eventName = "ANA_kLevelEnd";
                    break;
                case 5:
                    eventName = "ANA_kAdShow";
                    break;
                case 6:
                    eventName = "ANA_kAdClick";
                    break;
                case 7:
                    eventName = "ANA_kAdSourceGot";
                    break;
                case 8:
                    eventName = "ANA_kAdShouldShow";
                    break;
                case 32:
                    eventName = "ANA_kAdShouldShowNetOk";
                    break;
                case 9:
                    eventName = "ANA_kAppOnResume";
                    break;
                case 10:
                    eventName = "ANA_kAppOnPause";
                    break;

                case 11:
                    eventName = "ANA_kGotIP";
                    break;
                case 31:
                    eventName = "ANA_kCustomEvent";
                    break;
                case 33:
                    eventName = "ANA_kUnityEventTest";
                    break;

                case 41:
                    eventName = "ANA_kRedGeneralEvent_Purchase";
                    break;
                case 42:
                    eventName = "ANA_kRedGeneralEvent_LV";
                    break;
                case 43:
                    eventName = "ANA_kRedGeneralEvent_MV";
                    break;
                case 44:
                    eventName = "ANA_kRedGeneralEvent_HV";
                    break;
                case 45:
                    eventName = "ANA_kRedGeneralEvent_LP";
                    break;
                case 46:
                    eventName = "ANA_kRedGeneralEvent_HP";
                    break;
                case 47:
                    eventName = "ANA_kRedGeneralEvent_BaseValue";
                    break;
                case 48:
                    eventName = "ANA_kRedGeneralEvent_5Mins";
                    break;
                case 49:
                    eventName = "ANA_kRedGeneralEvent_God";
                    break;
                case 51:
                    eventName = "ANA_kRedGeneralEvent_AdWorth001";
                    break;
                case 52:
                    eventName = "ANA_kRedGeneralEvent_AdWorth01";
                    break;

                case 21:
                    eventName = "ANA_kInternalAdConfig";
                    break;
                case 22:
                    eventName = "ANA_kInternalAdDownload";
                    break;
                case 23:
                    eventName = "ANA_kMapIconShow";
                    break;
                case 24:
                    eventName = "ANA_kLevelOverIconTableShow";
                    break;
                case 25:
                    eventName = "ANA_kInternalAdInterstitialShow";
                    break;

                case 39:
                    eventName = "ANA_kGotUserIDFA";
                    break;
                case 79:
                    eventName = "ANA_kOnBannerShowOrRefresh";
                    break;
                case 80:
                    eventName = "ANA_kOnFacebookBannerBid";
                    break;

            }

            // Malformed JSON, or a missing key read later by getDouble or getString, throws
            // JSONException. The exception is printed and the event is dropped.
            JSONObject json = new JSONObject(jsonParams);

            // Only the key's presence is checked; its value is then copied into the bundle like
            // any other key.
            if (!json.has("user_id")) {
                return;
            }

            Bundle bundle = new Bundle();



            // For example, {"user_id":"u1","redctm_event_name":"X","args":{"redctm_firstver":7}}
            // is sent as "ANA_kce_X" with redctm_event_name "X", redctm_firstver "7" and user_id
            // "u1".
            if (eventName.equals("ANA_kCustomEvent"))
            {
                Iterator<?> keys = json.keys();
                while( keys.hasNext() )
                {
                    String key = keys.next().toString();
                    if (key.equals("redctm_event_name")) {
                        String customEventName = json.getString("redctm_event_name");
                        eventName = "ANA_kce_" + customEventName;
                        bundle.putString("redctm_event_name", customEventName);
                    }
                    else if (key.equals("args"))
                    {
                        JSONObject argsJson = json.getJSONObject("args");

                        // An args object without redctm_firstver is skipped entirely. With it,
                        // every argument, including redctm_firstver, is stored through getString
                        // as text, so 7 becomes "7".
                        if (!argsJson.has("redctm_firstver"))
                        {
                            continue;
                        }

                        Iterator<?> arg_keys = argsJson.keys();
                        while (arg_keys.hasNext()) {
                            String arg_key = arg_keys.next().toString();
                            bundle.putString(arg_key, argsJson.getString(arg_key));
                        }
                    }
                    else
                    {
                        Object entryValue = json.get(key);
                        // Integer and Long values go through getInt and Double values become
                        // floats, so 2.5 stays 2.5f while large longs and precise doubles are
                        // narrowed. Strings, booleans and nested objects are stored as their
                        // string form.
                        if (entryValue instanceof Integer || entryValue instanceof Long)
                        {
                            bundle.putInt(key, json.getInt(key));
                        }
                        else if (entryValue instanceof Double)
                        {
                            bundle.putFloat(key, (float)json.getDouble(key));
                        }
                        else
                        {
                            bundle.putString(key, json.getString(key));
                        }
                    }
                }
            }
            else
            {

                // Purchase is renamed "purchase" with its value taken from red_ad_purchase,
                // BaseValue gets a fixed 0.005, and both AdWorth ids copy red_ad_purchase. The
                // loop below copies every key as well. For example, id 41 with
                // {"user_id":"u","red_ad_purchase":1.25} sends "purchase" with value 1.25,
                // currency "USD", red_ad_purchase 1.25f and user_id "u".
                if (eventName.equals("ANA_kRedGeneralEvent_Purchase"))
                {
                    eventName = "purchase";
                    bundle.putDouble("value", json.getDouble("red_ad_purchase"));
                    bundle.putString("currency", "USD");
                }
                else if (eventName.equals("ANA_kRedGeneralEvent_BaseValue"))
                {
                    bundle.putDouble("value", 0.005);
                    bundle.putString("currency", "USD");
                }
                else if (eventName.equals("ANA_kRedGeneralEvent_AdWorth01")
                        || eventName.equals("ANA_kRedGeneralEvent_AdWorth001"))
                {
                    bundle.putDouble("value", json.getDouble("red_ad_purchase"));
                    bundle.putString("currency", "USD");
                }

                Iterator<?> keys = json.keys();
                while( keys.hasNext() )
                {
                    String key = keys.next().toString();

                    Object entryValue = json.get(key);
                    if (entryValue instanceof Integer || entryValue instanceof Long)
                    {
                        bundle.putInt(key, json.getInt(key));
                    }
                    else if (entryValue instanceof Double)
                    {
                        bundle.putFloat(key, (float)json.getDouble(key));
                    }
                    else
                    {
                        bundle.putString(key, json.getString(key));
                    }
                }
            }
            // Reached only after every key has been read, so a JSONException midway means nothing
            // is sent.
            mFirebaseAnalytics.a.zzg(eventName, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an id 31 custom event named "ANA_kAdShow_ByJava", which is logged as
     * "ANA_kce_ANA_kAdShow_ByJava". The version code fills both redctm_firstver and ver, so the
     * args pass the redctm_firstver check. It reads myactiv, so init must have run first.
     */
    static public void SendOnAdShowingBySDK(final String adSource, final String adId)
    {
        int version = Settings2.getVersionCode(myactiv);
        try {
            JSONObject adDescJson = new JSONObject();
            adDescJson.put("redctm_event_name", "ANA_kAdShow_ByJava");
            // If setUserID never stored an id, userId is null, and org.json's put with a null
            // value removes the key. The event then lacks user_id and SendGoogleAnalyticsEventLog
            // drops it.
            adDescJson.put("user_id", userId);
            JSONObject argsJson = new JSONObject();
            argsJson.put("redctm_firstver", version);
            argsJson.put("ver", version);
            argsJson.put("adapter_key", adSource);
            argsJson.put("ad_id", adId);
            adDescJson.put("args", argsJson);
            // Any JSONException from building the object is swallowed without a log here.
            RedFirebaseAnalytics.SendGoogleAnalyticsEventLog(31, adDescJson.toString());
        } catch (JSONException e) {
        }
    }
}

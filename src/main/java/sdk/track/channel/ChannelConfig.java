package sdk.track.channel;

import android.content.Context;

import java.util.Locale;
import java.util.Random;

import sdk.plugin.common.Settings2;

/**
 * The tracking channel of this install. appKey and appSecret name preferences in
 * "Cocos2dxPrefsFiles": the value saved under appKey is the assigned channel, and the channel
 * type is saved under that value in turn.
 */
public class ChannelConfig {
    public static Context context;
    public static String appKey = "";
    public static String appSecret = "";
    public static String savedAppKeyValue = "";
    public static String savedAppSecretValue = "";

    /** The device's country. */
    public static void assignByCountry() {
        assign(Locale.getDefault().getCountry());
    }

    /** One of 100 equal buckets, drawn once, for weighted splits. */
    public static void assignByWeight() {
        assign(String.valueOf(new Random().nextInt(100)));
    }

    /** The store that installed the app. */
    public static void assignByChannel() {
        assign(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    static void assign(String channel) {
        savedAppKeyValue = channel == null || channel.isEmpty() ? "Other" : channel;
        Settings2.putString(context, appKey, savedAppKeyValue);
    }

    /** The type saved under the saved app key value, "" when none. */
    public static String getChannelType() {
        return Settings2.getPrefString(context, Settings2.PREFS_FILE, savedAppKeyValue);
    }

    public static void applyChannelType(String key, String type) {
        Settings2.putString(context, key, type);
    }
}

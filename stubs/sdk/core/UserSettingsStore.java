package sdk.core;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Facebook SDK's UserSettingsManager: user settings kept in a preferences cache.
 */
public final class UserSettingsStore {

    /** One setting, with the time it was last changed. */
    public static final class Setting {
        final String key;
        public Boolean value;
        public long lastTimestamp;

        Setting(String key) {
            this.key = key;
        }
    }

    public static final Setting autoInitSetting = new Setting("com.facebook.sdk.AutoInitEnabled");
    public static final AtomicBoolean initialized = new AtomicBoolean();

    private static SharedPreferences cache() {
        return CoreSdk.b().getSharedPreferences("com.facebook.sdk.USER_SETTINGS", 0);
    }

    public static void writeSettingToCache(Setting setting) {
        try {
            JSONObject json = new JSONObject().put("value", setting.value).put("last_timestamp", setting.lastTimestamp);
            cache().edit().putString(setting.key, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Once: a setting given before now is cached, one not given is read from the cache. */
    public static void initializeIfNeeded() {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        if (autoInitSetting.value != null) {
            writeSettingToCache(autoInitSetting);
            return;
        }
        String cached = cache().getString(autoInitSetting.key, null);
        if (cached != null) {
            try {
                JSONObject json = new JSONObject(cached);
                autoInitSetting.value = json.getBoolean("value");
                autoInitSetting.lastTimestamp = json.getLong("last_timestamp");
            } catch (JSONException ignored) {
                // a damaged cache leaves the setting unset
            }
        }
    }
}

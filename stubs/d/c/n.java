package d.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import sdk.core.UserSettingsStore;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: its set-up, settings and logging switches.
 * sdk.core.CoreSdk is this same class under the name SdkMain uses.
 */
public class n {

    /** Hears that the SDK is set up. */
    public interface InitCallback {
        void onInitialized();
    }

    /** The logging behaviours turned on. */
    public static final Set<y> a = new HashSet<>();
    /** Debug mode. */
    public static volatile boolean i;
    public static volatile boolean sdkFullyInitialized;
    private static volatile Context context;

    /** Sets the SDK up for the application of the context, then tells the callback. */
    public static void u(Context ctx, InitCallback callback) {
        context = ctx.getApplicationContext();
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static Context b() {
        return context;
    }

    /** The Facebook application id from the manifest's meta-data, or null. */
    public static String c() {
        Bundle meta = metaData();
        return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
    }

    /** Whether app events are logged automatically (manifest meta-data, on by default). */
    public static boolean e() {
        Bundle meta = metaData();
        return meta == null || meta.getBoolean("com.facebook.sdk.AutoLogAppEventsEnabled", true);
    }

    /** The Graph API version requests go to. */
    public static String i() {
        return "v16.0";
    }

    /** Turns auto-init on or off and keeps the choice in the user settings. */
    public static void setAutoInitEnabled(boolean enabled) {
        UserSettingsStore.autoInitSetting.value = enabled;
        UserSettingsStore.autoInitSetting.lastTimestamp = System.currentTimeMillis();
        if (UserSettingsStore.initialized.get()) {
            UserSettingsStore.writeSettingToCache(UserSettingsStore.autoInitSetting);
        } else {
            UserSettingsStore.initializeIfNeeded();
        }
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

package sdk.lifecycle;

import android.app.Activity;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.storage.EventManager;
import sdk.analytics.agent.util.SessionUtils;
import sdk.plugin.common.Settings2;

/**
 * SdkMain's services: the analytics agent, the game's config values and the session timer.
 */
public class SdkHelper {
    /** When the app last went to the background (ms), -1 while it is in front. */
    public static long backgroundTime = -1;

    public static void setupServices() {
        Analytics.instance.start(SdkMain.currentActivity);
    }

    /** The game's value in "Cocos2dxPrefsFiles", "" when absent. */
    public static String getConfig(String key) {
        return Settings2.getPrefString(SdkMain.currentActivity, Settings2.PREFS_FILE, key);
    }

    public static void onEnterBackground() {
        backgroundTime = System.currentTimeMillis();
        EventManager manager = Analytics.instance.manager;
        if (manager != null) {
            manager.enabled = false;
        }
    }

    /** The app is in front again. */
    public static void refreshState() {
        backgroundTime = -1;
    }

    public static void resumeApp(Activity activity) {
        SessionUtils.refreshSession(activity);
        Settings2.startSessionTimer();
    }
}

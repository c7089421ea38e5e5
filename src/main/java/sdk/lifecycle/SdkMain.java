/*
 * Static lifecycle hub for an Android game: init2 hands the activity to the ad, platform, channel,
 * reporting, messaging and analytics modules, and the on* methods pass each lifecycle step on to
 * those modules. init2 must run before the other methods, because most of them read the static
 * activity references it sets, and onStop and onResume dereference ActivityTracker.activity with
 * no null check. Backgrounding is tracked across calls: onStop sets ActivityTracker.inBackground
 * unless an ad activity is on top, and onResume clears it once the game activity is top again.
 * onPause and onResume also share a pause time in preferences that decides when a new analytics
 * session starts.
 */
package sdk.lifecycle;

import a.a.a.NetworkChangeReceiver;
import a.a.a.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import com.facebook.appevents.a.AdUtils;
import com.facebook.appevents.b.AdSourceUtils;
import com.belvalix.facebook.Facebook;
import com.belvalix.google.FirebaseDatabaseMgr;
import com.belvalix.google.RedFirebaseAnalytics;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.AnalyticsCore;
import sdk.analytics.agent.event.SessionStartEvent;
import sdk.analytics.agent.util.DeviceUtils;
import sdk.analytics.agent.util.SessionUtils;
import sdk.core.CoreSdk;
import sdk.core.UserSettingsStore;
import sdk.plugin.common.Settings2;
import sdk.plugin.common.StringTable;
import sdk.plugin.startup.StartupModule;
import sdk.track.activity.ActivityHolder;
import sdk.track.activity.ActivityTracker;
import sdk.track.activity.ForegroundListener;
import sdk.track.activity.SystemUiHider;
import sdk.track.channel.ChannelConfig;
import sdk.track.channel.TrackInfo;
import sdk.track.message.ui.MessageDispatcher;
import sdk.track.message.ui.UpdatePromptTask;
import sdk.track.message.ui.UpgradePromptTask;
import sdk.track.report.ReportManager;
import sdk.track.report.ReportTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.R;

public class SdkMain
{

    /**
     * Set by init2. onPause and onResume throw IllegalArgumentException while it is null, while
     * isVersionOk and resumeSession pass it on as it is.
     */
    public static Activity currentActivity;

    public static List<String> pendingNames = new ArrayList<String>();
    public static List<String> pendingValues = new ArrayList<String>();
    public static List<String> pendingKeys = new ArrayList<String>();

    /**
     * On initialisation it turns auto-init on and records the setting with the current time. It
     * writes that setting to the cache if the store is already initialised, or initialises the
     * store otherwise. Only then does it mark the core SDK fully initialised, so
     * exitListener.onReady sees that flag already set.
     */
    public static CoreSdk.InitCallback readyCallback = new CoreSdk.InitCallback()
    {
        @Override
        public void onInitialized()
        {
            CoreSdk.setAutoInitEnabled(true);
            UserSettingsStore.autoInitSetting.value = true;
            UserSettingsStore.autoInitSetting.lastTimestamp = System.currentTimeMillis();
            if(UserSettingsStore.initialized.get())
                UserSettingsStore.writeSettingToCache(UserSettingsStore.autoInitSetting);
            else
                UserSettingsStore.initializeIfNeeded();
            CoreSdk.sdkFullyInitialized = true;

            // exitListener starts as null, so readiness is only reported if a listener was
            // assigned before initialisation finished.
            if(exitListener != null)
            {
                exitListener.onReady();
            }

            AdSourceUtils.callFacebookApi_java();
        }
    };

    public static Callback exitListener = null;

    /** The connectivity receiver that init2 registered, and the context it is registered on. */
    static NetworkChangeReceiver networkReceiver = null;
    static Context networkReceiverContext = null;

    /**
     * A no-op when nothing is registered, so calling it twice, or before init2, is harmless.
     * Clearing the field makes the second call skip. The context is kept beside the receiver so it
     * is unregistered from the same context it was registered on.
     */
    static void unregisterNetworkReceiver()
    {
        if(networkReceiver != null)
        {
            networkReceiverContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Runs once the activity exists. The order matters: currentActivity is assigned before the
     * localisation and module setup that read it, and the channel settings are resolved before
     * Facebook, reporting and analytics start.
     */
    public static void init2(Activity activity)
    {
        AdUtils.setActivity(activity);
        AdSourceUtils.init(activity);
        new Handler();
        SdkMain.currentActivity = activity;
        Settings2.appActivity = activity;

        // Picks prompt strings by the language code only, so "zh_CN" and "zh_TW" both match "zh".
        // English, and any language not listed, keep whatever StringTable already holds.
        String language = Locale.getDefault().getLanguage();

        if(!language.equals("en"))
        {
            if(language.equals("zh"))
            {
                // Only the Chinese branch also sets dialogTitle; every other branch leaves it as
                // it was.
                StringTable.dialogTitle = "提示";
                StringTable.promptTitle = "提示";
                StringTable.upgradeMessage = "新版本可用，请升级！";
                StringTable.okText = "确定";
                StringTable.updateMessage = "新版本更精彩，请更新!";
            }
            else if(language.equals("fr"))
            {
                StringTable.promptTitle = "Prompt";
                StringTable.upgradeMessage = "Nouvelle version disponible, S'il vous plaît Upgrade!";
                StringTable.okText = "D'ACCORD";
                StringTable.updateMessage = "La nouvelle version est plus excitant, s'il vous plaît mettre à jour!";
            }
            else if(language.equals("it"))
            {
                StringTable.promptTitle = "Richiesta";
                StringTable.upgradeMessage = "Nuova versione disponibile, aggiornare!";
                StringTable.okText = "OK";
                StringTable.updateMessage = "La nuova versione è più emozionante, si prega di aggiornare!";
            }
            else if(language.equals("de"))
            {
                StringTable.promptTitle = "prompt";
                StringTable.upgradeMessage = "Neue Version verfügbar ist, führen Sie ein Upgrade!";
                StringTable.okText = "OK";
                StringTable.updateMessage = "Die neue Version ist noch spannender, bitte aktualisieren!";
            }
            else if(language.equals("es"))
            {
                StringTable.promptTitle = "Preguntar";
                StringTable.upgradeMessage = "Nueva versión disponible, por favor, actualice!";
                StringTable.okText = "OK";
                StringTable.updateMessage = "La nueva versión es más emocionante, por favor, actualice!";
            }
            else if(language.equals("ru"))
            {
                StringTable.promptTitle = "подсказка";
                StringTable.upgradeMessage = "Новая версия доступна, пожалуйста, обновите!";
                StringTable.okText = "ХОРОШО";
                StringTable.updateMessage = "Новая версия является более захватывающим, пожалуйста, обновите!";
            }
            else if(language.equals("ko"))
            {
                StringTable.promptTitle = "신속한";
                StringTable.upgradeMessage = "새 버전을 사용할 수, 업그레이드하세요!";
                StringTable.okText = "그래";
                StringTable.updateMessage = "새 버전이 더 흥분, 업데이트하십시오!";
            }
            else if(language.equals("ja"))
            {
                StringTable.promptTitle = "プロンプト";
                StringTable.upgradeMessage = "新バージョン利用できる、アップグレードしてください！";
                StringTable.okText = "OK";
                StringTable.updateMessage = "新しいバージョンは、よりエキサイティングで、更新してください！";
            }
            else if(language.equals("pt"))
            {
                StringTable.promptTitle = "Prompt";
                StringTable.upgradeMessage = "Nova versão disponível, por favor, atualize!";
                StringTable.okText = "ESTÁ BEM";
                StringTable.updateMessage = "A nova versão é mais emocionante, por favor atualize!";
            }
            else if(language.equals("th"))
            {
                StringTable.promptTitle = "พร้อมรับคำ";
                StringTable.upgradeMessage = "รุ่นใหม่ที่สามารถใช้ได้กรุณาอัพเกรด!";
                StringTable.okText = "ตกลง";
                StringTable.updateMessage = "รุ่นใหม่เป็นที่น่าตื่นเต้นมากขึ้นโปรดอัปเดต!";
            }
            else if(language.equals("hi"))
            {
                StringTable.promptTitle = "शीघ्र";
                StringTable.upgradeMessage = "नया संस्करण उपलब्ध है, अपग्रेड करें!";
                StringTable.okText = "ठीक";
                StringTable.updateMessage = "नए संस्करण को और अधिक रोमांचक है, अपडेट कर लें!";
            }
            else if(language.equals("ms"))
            {
                StringTable.promptTitle = "prompt";
                StringTable.upgradeMessage = "Versi baru boleh didapati, sila upgrade!";
                StringTable.okText = "OKAY";
                StringTable.updateMessage = "Versi baru yang lebih menarik, sila kemas kini!";
            }
            else if(language.equals("id") || language.equals("in"))
            {
                // Android reports Indonesian with the legacy code "in"
                StringTable.promptTitle = "cepat";
                StringTable.upgradeMessage = "Versi baru yang tersedia, silahkan upgrade!";
                StringTable.okText = "OKE";
                StringTable.updateMessage = "Versi baru yang lebih menarik, perbarui!";
            }
            else if(language.equals("vi"))
            {
                StringTable.promptTitle = "nhanh chóng";
                StringTable.upgradeMessage = "Phiên bản mới có sẵn, hãy nâng cấp!";
                StringTable.okText = "ĐƯỢC";
                StringTable.updateMessage = "Các phiên bản mới là thú vị hơn, vui lòng cập nhật!";
            }
            else if(language.equals("tl"))
            {
                StringTable.promptTitle = "Paalala";
                StringTable.upgradeMessage = "May bagong bersyon, mangyaring mag-upgrade!";
                StringTable.okText = "OK";
                StringTable.updateMessage = "Ang bagong bersyon ay mas kapana-panabik, mangyaring i-update!";
            }
        }

        platform.init(currentActivity);
        StartupModule.init(currentActivity);

        ActivityHolder.activity = currentActivity;

        ActivityTracker.activity = currentActivity;
        SystemUiHider.activity = currentActivity;

        ChannelConfig.context = currentActivity;
        // The app key is read from the "Cocos2dxPrefsFiles" preferences, and an empty result falls
        // back to a fixed placeholder. The resulting key is then itself used as a preference name
        // below.
        ChannelConfig.appKey = Settings2.getPrefString(ChannelConfig.context,"Cocos2dxPrefsFiles","CurAppKey");

        if(ChannelConfig.appKey.equals(""))
        {
            ChannelConfig.appKey = "um_appKey(new)";
        }
        ChannelConfig.appSecret = Settings2.getPrefString(ChannelConfig.context,"Cocos2dxPrefsFiles","CurAppSecret");

        if(ChannelConfig.appSecret.equals(""))
        {
            ChannelConfig.appSecret = "um_appSecret(new)";
        }
        // Looks up the values stored under the key and secret strings. For example, a key of "abc"
        // reads the preference named "abc".
        ChannelConfig.savedAppKeyValue = Settings2.getPrefString(ChannelConfig.context,"Cocos2dxPrefsFiles",ChannelConfig.appKey);
        ChannelConfig.savedAppSecretValue = Settings2.getPrefString(ChannelConfig.context,"Cocos2dxPrefsFiles",ChannelConfig.appSecret);

        // With no saved value, the um_type string resource picks the assignment strategy. Any
        // other value does nothing, and a missing resource or any failure in the assign calls is
        // swallowed, so startup carries on.
        if(ChannelConfig.savedAppKeyValue.equals(""))
        {
            try
            {
                String type = ChannelConfig.context.getResources().getString(R.string.um_type);
                if(type.equals("country"))
                {
                    ChannelConfig.assignByCountry();
                }
                else if(type.equals("weight"))
                {
                    ChannelConfig.assignByWeight();
                }
                else if(type.equals("channel"))
                {
                    ChannelConfig.assignByChannel();
                }
            }
            catch (Exception e)
            {
            }
        }

        // The channel type is chosen in order: the stored channel type first, then the tracking
        // pid, then "Other" when both are empty. The choice is applied together with the saved app
        // key value.
        String channelId = ChannelConfig.getChannelType();
        if(channelId.equals(""))
        {
            String trackPid = TrackInfo.pidOfTrack(ChannelConfig.context);
            if(trackPid.equals(""))
            {
                ChannelConfig.applyChannelType(ChannelConfig.savedAppKeyValue,"Other");
            }
            else
            {
                ChannelConfig.applyChannelType(ChannelConfig.savedAppKeyValue,trackPid);
            }
        }
        else
        {
            ChannelConfig.applyChannelType(ChannelConfig.savedAppKeyValue,channelId);
        }


        Facebook.init(currentActivity);

        ReportManager.enabled = true;
        ReportManager.context = currentActivity;

        // Reporting is enabled and given its context before the ReportTask thread starts, so the
        // task sees both already set.
        new Thread(new ReportTask()).start();
        // 监听网络连接变化
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered against ReportManager.context, which is the activity set above. The one an
        // earlier init2 registered is unregistered first, and onDestroy unregisters this one.
        unregisterNetworkReceiver();
        networkReceiver = new NetworkChangeReceiver();
        networkReceiverContext = ReportManager.context;
        networkReceiverContext.registerReceiver(networkReceiver, localIntentFilter);


        // 配置 Firebase。
        FirebaseDatabaseMgr.getInstance().init();


        MessageDispatcher.activity = currentActivity;

        // Installs an empty listener, so ActivityTracker always has a non-null listener after
        // init2.
        ActivityTracker.listener = new ForegroundListener() {
        };


        SdkHelper.setupServices();
        RedFirebaseAnalytics.init(currentActivity);
    }

    public static void reset()
    {
    }

    /**
     * Returns false only when the "GameVersion" config parses as an integer, the installed version
     * code is lower, and updates are allowed. For example, config "12" with version code 10 gives
     * false if updates are allowed, and true otherwise. A missing or non-numeric config, or any
     * other exception, falls through to true.
     */
    public static boolean isVersionOk()
    {
        try
        {
            String configValue = SdkHelper.getConfig("GameVersion");

            int latestVersion = Integer.parseInt(configValue);
            int verCode = Settings2.getVersionCode(currentActivity);

            if (verCode < latestVersion)
            {
                if (Settings2.isUpdateAllowed(currentActivity))
                {
                    return false;
                }
            }
        }
        catch (Exception e)
        {
        }
        return true;
    }


    /**
     * Forwards the result to Facebook and always reports it as unhandled.
     */
    public static boolean onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        Facebook.onActivityResult(requestCode, resultCode, data);
        return false;
    }


    /**
     * Back handling is decided by the ad module alone.
     */
    public static boolean onBackPressed()
    {
        return AdUtils.onBackPressed();
    }

    /**
     * Repoints the UI hider at the new activity before hiding, so hide acts on the activity that
     * is now shown.
     */
    public static void onActivityChanged(Activity activity)
    {
        SystemUiHider.activity = activity;
        SystemUiHider.hide();
    }


    /**
     * Releasing the connectivity receiver here pairs with its registration in init2. The activity
     * context would otherwise keep a receiver registered after the activity is destroyed.
     */
    public static void onDestroy()
    {
        AdUtils.onDestroy();

        Facebook.onDestroy();

        unregisterNetworkReceiver();
    }

    public static void logEvent(String log)
    {
    }

    /**
     * The ad, Facebook and native "handSendRequest" calls run before the context check, so they
     * still happen when currentActivity is null and the method then throws.
     */
    public static void onPause()
    {
        AdUtils.onPause();

        Facebook.onPause();

        platform.SendMessage2Cpp("handSendRequest", "");

        Context context = currentActivity;
        if (context == null)
        {
            throw new IllegalArgumentException("valid context is required");
        }
        // The analytics agent gets a weak reference, so it does not keep the activity alive. It is
        // marked as in the background even when analytics is disabled.
        AnalyticsCore agent = Analytics.instance;
        agent.contextRef = new WeakReference<>(context);
        agent.inForeground = false;
        agent.session.foreground = false;
        if (agent.isEnabled())
        {
            // remember when the app went to the background (in seconds)
            SharedPreferences.Editor editor = context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE).edit();
            // Stored in whole seconds, because onResume compares it with a seconds value against a
            // 3600-second limit.
            editor.putLong("pause_time", System.currentTimeMillis() / 1000L);
            editor.commit();
        }
    }

    /**
     * Return from the background is detected only when this activity's class is the top activity
     * and onStop had set inBackground. Resumes that follow an ignored ad activity therefore leave
     * the session timer alone.
     */
    public static void onResume()
    {
        AdUtils.onResume();

        String activityName = ActivityTracker.activity.getComponentName().getClassName();
        String topActivity = ActivityTracker.getTopActivityName(ActivityTracker.activity.getApplicationContext());

        if(activityName.equals(topActivity) && ActivityTracker.inBackground)
        {
            // 来自 background
            ActivityTracker.inBackground = false;

            // A backgroundTime of -1 skips restarting the session timer.
            if(SdkHelper.backgroundTime != -1)
            {
                Settings2.startSessionTimer();
            }
        }

        Facebook.onResume();
        // Reporting is told the current channel type on every resume, so later reports carry it.
        ReportManager.updateChannel(ChannelConfig.getChannelType());

        SdkHelper.refreshState();

        Context context = currentActivity;
        if (context == null)
        {
            throw new IllegalArgumentException("valid context is required");
        }
        AnalyticsCore agent = Analytics.instance;
        agent.contextRef = new WeakReference<>(context);
        agent.inForeground = true;
        agent.session.foreground = true;
        if (agent.isEnabled())
        {
            long now = System.currentTimeMillis() / 1000L;
            SharedPreferences prefs = context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE);
            // A stored time of 0 means no pause was recorded, so no new session starts. For
            // example, a pause at 1000 and a resume at 4700 gives 3700, which is over 3600, so a
            // new session starts.
            long pauseTime = prefs.getLong("pause_time", 0L);
            // more than an hour in the background starts a new session
            if (pauseTime != 0L && now - pauseTime > 3600L)
            {
                // The new session id is a hash of the device id joined with a time string, and it
                // is saved before the refresh so the refresh picks it up.
                String sessionId = SessionUtils.hash(DeviceUtils.getDeviceId(context) + DeviceUtils.getTimeString());
                SharedPreferences.Editor editor = context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE).edit();
                editor.putString("session_id", sessionId);
                editor.commit();
                SessionUtils.refreshSession(context);
                Analytics.instance.sendEvent(new SessionStartEvent(context));
            }
            // Runs on every enabled resume, so the session is refreshed even when no new session
            // started.
            SessionUtils.refreshSession(context);
        }
    }

    public static void onStart()
    {
        AdUtils.onStart();
    }


    public static void onStop()
    {
        AdUtils.onStop();

        // The top activity decides whether this stop counts as going to the background. When one
        // of the listed ad activities covers the game, the stop is ignored.
        String topActivity = ActivityTracker.getTopActivityName
                (ActivityTracker.activity.getApplicationContext());

        // 忽略的 Activity
        boolean ignore = false;
        if(topActivity.equals("com.facebook.ads.AudienceNetworkActivity"))
        {
            ignore = true;
        }
        else if(topActivity.equals("com.facebook.ads.InterstitialAdActivity"))
        {
            ignore = true;
        }

        // 广告
        if(topActivity.equals("com.google.android.gms.ads.AdActivity"))
        {
            ignore = true;
        }

        if(topActivity.equals("com.chartboost.sdk.CBImpressionActivity"))
        {
            ignore = true;
        }

        if(topActivity.equals("com.unity3d.ads.adunit.AdUnitActivity"))
        {
            ignore = true;
        }


        // Only a real background entry sets the flag and notifies SdkHelper; onResume later clears
        // the flag.
        if(!ignore)
        {
            ActivityTracker.inBackground = true;

            SdkHelper.onEnterBackground();
        }
    }

    /**
     * System UI is hidden again only when focus returns; losing focus does nothing.
     */
    public static void onFocusChanged(final boolean hasFocus)
    {
        if(hasFocus)
        {
            SystemUiHider.hide();
        }
    }


    /**
     * Sets the shared debug flag and Facebook's log mode together, so both always follow the same
     * value.
     */
    public static void setDebugMode(final boolean isActive)
    {
        Settings2.debug = isActive;

        Facebook.setLogMode(isActive);
    }

    /**
     * Posts to the UI thread of the activity init2 stored in MessageDispatcher, so it needs init2
     * to have run first.
     */
    public static void postFirstUiTask()
    {
        MessageDispatcher.activity.runOnUiThread(new UpgradePromptTask());
    }

    public static void postSecondUiTask()
    {
        MessageDispatcher.activity.runOnUiThread(new UpdatePromptTask());
    }

    /**
     * Pending messages are sent only when this is called.
     */
    public static void dispatchPending()
    {
        MessageDispatcher.flush();
    }

    /**
     * Passes currentActivity on as it is, without the null check that onPause and onResume make.
     */
    public static void resumeSession()
    {
        SdkHelper.resumeApp(currentActivity);
    }

}

package sdk.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import a.a.a.NetworkChangeReceiver;
import com.belvalix.facebook.Facebook;
import com.belvalix.google.FirebaseDatabaseMgr;
import com.facebook.graph.GraphServer;
import com.facebook.login.LoginClient;
import example.analytics.logstorage.LogStorageServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.GlQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.AnalyticsCore;
import sdk.analytics.agent.storage.EventDatabase;
import sdk.analytics.agent.storage.EventManager;
import sdk.analytics.agent.storage.EventStoreTest;
import sdk.core.CoreSdk;
import sdk.core.UserSettingsStore;
import sdk.plugin.common.Settings2;
import sdk.plugin.common.StringTable;
import sdk.track.activity.ActivityTracker;
import sdk.track.activity.SystemUiHider;
import sdk.track.report.ReportManager;

@RunWith(RobolectricTestRunner.class)
public class SdkMainTest {
    /**
     * A single shared agent; its manager's enabled flag and event buffer are checked in several
     * tests.
     */
    final AnalyticsCore agent = Analytics.instance;
    Application app;
    PackageManager pm;
    SharedPreferences prefs;
    /**
     * Taken when the test object is built, so tearDown can undo the Locale.setDefault calls the
     * tests make.
     */
    Locale locale = Locale.getDefault();
    LogStorageServer server;

    /** Starts the stand-ins the program talks to and points it at them, as the host would. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = EventStoreTest.startLogStorage(app);
        GraphServer.start();
        pm = app.getPackageManager();
        prefs = app.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
        // These statics keep values between tests; clearing them lets start() run its first-launch
        // setup again.
        Facebook.mIsInitFinished = false;
        d.d.c.q.i.instance = null;
        FirebaseDatabaseMgr.m_Instance = null;
        ReportManager.channel = "";
        ReportManager.pending = true;
        SdkMain.networkReceiver = null;
        // Discards GL runnables queued so far, so a later take() returns only what the steps under
        // test queued.
        GlQueue.take();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        EventStoreTest.stopAgent();
        server.stop();
    }

    ActivityController<AppActivity> start() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    void setTop(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, className);
        // The only task listed, so any check of the top activity sees this class name.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Waits until an event with this id reached the agent, buffered or stored. */
    boolean reported(String eventId) throws InterruptedException {
        // For example, "init" becomes "eventID":"init", the fragment searched for in the buffer
        // and in the stored rows.
        String wanted = "\"eventID\":\"" + eventId + "\"";
        // At most 200 rounds of 50 ms, so about 10 seconds, before giving up with false.
        for (int i = 0; i < 200; i++) {
            // Takes the lock the manager uses, so the buffer is not read while it changes.
            synchronized (EventManager.eventLock) {
                if (agent.manager.pendingEvents.toString().contains(wanted)) return true;
            }
            // The table is queried only once the database has been set.
            synchronized (EventDatabase.class) {
                if (EventDatabase.database != null) {
                    // Rows hold the event as a blob, decoded here with the platform charset before
                    // the match.
                    try (Cursor rows = EventDatabase.database.rawQuery("SELECT value FROM event_table", null)) {
                        while (rows.moveToNext()) if (new String(rows.getBlob(0)).contains(wanted)) return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void startSetsUpEveryPart() throws Exception {
        // A one-element array, so the lambda can set it.
        boolean[] ready = {false};
        SdkMain.exitListener = () -> ready[0] = true;
        pm.setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // The test expects the pid parameter of this URL, "fbads", to be stored under the
        // installer package name.
        prefs.edit().putString("um_ReferrerChannel", "https://game.example/open?pid=fbads").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Without a network at launch, the channel report stays pending, as checked further down.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StringTable.okText = "kept";
        // Under English the launch leaves the string table as it was, so "kept" stays.
        Locale.setDefault(Locale.ENGLISH);
        start();
        assertEquals("kept", StringTable.okText);
        // Reset again so the second start() runs its setup again, this time under the Chinese
        // locale.
        Facebook.mIsInitFinished = false;
        d.d.c.q.i.instance = null;
        Locale.setDefault(Locale.CHINA);
        AppActivity activity = start().get();
        assertEquals("提示", StringTable.dialogTitle);
        assertEquals("确定", StringTable.okText);
        assertEquals("com.android.vending", prefs.getString("um_appKey(new)", ""));
        assertEquals("fbads", prefs.getString("com.android.vending", ""));
        assertTrue(Facebook.mIsInitFinished);
        assertTrue(FirebaseDatabaseMgr.getInstance().mDatabase.b.h);
        assertTrue(agent.isEnabled() && reported("init"));
        assertTrue(ready[0] && CoreSdk.sdkFullyInitialized && UserSettingsStore.autoInitSetting.value);
        assertTrue(ReportManager.pending);
        boolean registered = false;
        // Finds the receiver registered for connectivity changes among all receivers on the
        // application.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            registered |= receiver.broadcastReceiver instanceof NetworkChangeReceiver;
        }
        assertTrue(registered);
        // Restores the network and broadcasts the change; idling the main looper runs the receiver
        // before the channel event is looked for.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(reported("channel"));
        // Waits up to 100 times 100 ms for two upload bodies to arrive.
        for (int i = 0; i < 100 && server.bodies.size() < 2; i++) {
            Thread.sleep(100);
        }
        // Blocks until the pending flush finishes, so the store count printed below is settled.
        agent.manager.pendingFlush.get();
        List<Integer> blocks = new ArrayList<>();
        for (String body : server.bodies) {
            blocks.add(EventStoreTest.blocks(body));
        }
        System.out.println("Started " + activity.getLocalClassName() + ": log storage received " + blocks.size()
                + " posts from UploadTask (RSA blocks of 128 bytes each: " + blocks + "), "
                + EventDatabase.countEvents() + " events left in the store; channel " + ReportManager.channel
                + "; Facebook initialized " + Facebook.mIsInitFinished + ", Firebase connected "
                + FirebaseDatabaseMgr.getInstance().mDatabase.b.h + ", analytics agent started " + agent.isEnabled());
        // Exactly two uploads are expected once the launch and channel events have been flushed.
        assertEquals(2, blocks.size());
    }

    @Test
    public void lifecycleKeepsSessionAndTimer() throws Exception {
        ActivityController<AppActivity> controller = start();
        SharedPreferences shared = app.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE);
        String firstSession = shared.getString("session_id", null);
        // Clears the queue so the request queued by the pause is the first entry.
        GlQueue.take();
        controller.pause();
        long now = System.currentTimeMillis() / 1000L;
        // pause_time is kept in seconds and must be within one second of now.
        assertTrue(now - shared.getLong("pause_time", 0) <= 1);
        assertEquals("handSendRequest", GlQueue.value(GlQueue.take().get(0), "name"));
        // Moving the pause back 3602 seconds, just over an hour, makes the next resume start a new
        // session id.
        shared.edit().putLong("pause_time", now - 3602).commit();
        // With the game itself on top, stopping counts as going to the background and disables the
        // agent.
        setTop(AppActivity.class.getName());
        controller.stop();
        assertTrue(ActivityTracker.inBackground);
        assertFalse(agent.manager.enabled);
        controller.restart().resume();
        assertFalse(ActivityTracker.inBackground);
        assertTrue(agent.manager.enabled);
        assertNotEquals(firstSession, shared.getString("session_id", null));
        assertTrue(reported("sessionStart"));
        // With an ad screen on top, stopping is not treated as background, so the agent stays
        // enabled.
        setTop("com.google.android.gms.ads.AdActivity");
        controller.pause().stop();
        assertFalse(ActivityTracker.inBackground);
        assertTrue(agent.manager.enabled);
    }

    @Test
    public void versionCheck() {
        start();
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        // Installed code 10 against a stored "12" passes while the installer is unset.
        info.versionCode = 10;
        prefs.edit().putString("GameVersion", "12").commit();
        assertTrue(SdkMain.isVersionOk());
        pm.setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // With the Play Store installer, 10 below 12 fails.
        assertFalse(SdkMain.isVersionOk());
        info.versionCode = 12;
        prefs.edit().putString("GameVersion", "10").commit();
        // Installed 12 against a stored "10" passes, and so do a non-numeric value and a missing
        // key.
        assertTrue(SdkMain.isVersionOk());
        prefs.edit().putString("GameVersion", "new").commit();
        assertTrue(SdkMain.isVersionOk());
        prefs.edit().remove("GameVersion").commit();
        assertTrue(SdkMain.isVersionOk());
    }

    @Test
    public void callsFromTheGameAndTheActivity() {
        AppActivity activity = start().get();
        SdkMain.setDebugMode(true);
        assertTrue(Settings2.debug && d.c.n.i && d.c.n.a.contains(d.c.y.APP_EVENTS));
        SdkMain.setDebugMode(false);

        GlQueue.take();
        // A cancelled login result; idling the main looper lets it be handled, and the queued
        // result carries finalCode -1.
        SdkMain.onActivityResult(LoginClient.R(), Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(-1, GlQueue.value(GlQueue.take().get(0), "finalCode"));

        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Losing focus leaves the flags at 0; gaining focus sets immersive sticky.
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Another activity passed in gets the fullscreen flag on its window.
        SdkMain.onActivityChanged(other);
        assertTrue((other.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        SystemUiHider.activity = activity;

        // Each step shows a dialog; the latest dialog's message identifies which text was used.
        SdkMain.postFirstUiTask();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(StringTable.upgradeMessage, shadowOf(dialog).getMessage());
        SdkMain.postSecondUiTask();
        assertEquals(StringTable.updateMessage, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Three parallel lists, read by index; the middle entry has a null key.
        SdkMain.pendingNames.addAll(Arrays.asList("gift", "bad", "bonus"));
        SdkMain.pendingKeys.addAll(Arrays.asList("coins", null, "gems"));
        SdkMain.pendingValues.addAll(Arrays.asList("5", "1", "2"));
        // The entry with the null key is dropped, so only gift, with {"coins":"5"}, and bonus are
        // queued. The second call finds the lists empty and adds nothing, so the count stays 2.
        SdkMain.dispatchPending();
        SdkMain.dispatchPending();
        List<Runnable> sent = GlQueue.take();
        assertEquals(2, sent.size());
        assertEquals("gift", GlQueue.value(sent.get(0), "name"));
        assertEquals("{\"coins\":\"5\"}", GlQueue.value(sent.get(0), "value"));
        assertEquals("bonus", GlQueue.value(sent.get(1), "name"));
        assertTrue(SdkMain.pendingNames.isEmpty() && SdkMain.pendingKeys.isEmpty() && SdkMain.pendingValues.isEmpty());

        // With the agent disabled and no session id stored, resumeSession turns the agent back on
        // and stores a new id.
        agent.manager.enabled = false;
        app.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE).edit().remove("session_id").commit();
        SdkMain.resumeSession();
        assertTrue(agent.manager.enabled);
        assertNotNull(app.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE).getString("session_id", null));

        // AdUtils.onBackPressed returns false, so the key is not taken by an ad and the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

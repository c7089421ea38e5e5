/*
 * Robolectric tests of the Facebook bridge. Each test calls Facebook's static methods after
 * filling GraphServer with users, pictures and friends, then checks three outputs: the callbacks
 * recorded in heard, the app events in AppEventsLoggerImpl.logged, and the runnables GlQueue
 * collected for native code. GlQueue.take drains the collected runnables and GlQueue.value reads a
 * captured variable, such as finalS or finalCode, from one of them. Because the bridge keeps its
 * state in statics, setUp resets it before every test.
 */
package com.belvalix.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.applinks.b_2;
import com.facebook.graph.GraphServer;
import com.belvalix.google.FirebaseDatabaseMgr;
import com.google.firebase.auth.FirebaseAuth;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.GlQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import d.c.n;
import d.c.y;
import sdk.plugin.common.Settings2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest {
    /**
     * Synchronized because callbacks such as userIconChange arrive on another thread while the
     * test thread reads the list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private Activity act;

    /**
     * Facebook keeps static state, so each test resets its flags, cached friend names, icon size
     * and logged events, and installs a listener that records each callback as a short string.
     */
    @Before
    public void setUp() throws Exception {
        GraphServer.start();
        Facebook.mIsInitFinished = false;
        Facebook.mIsWaitResume = false;
        Facebook.mFacebookEventsLogger = null;
        Facebook.mUserFrindNameListStr = "";
        Facebook.setUserIconSize(0, 0);
        AccessToken.K(null);
        Profile.u(null);
        AppEventsLoggerImpl.logged.clear();
        // Draining GlQueue drops runnables left over by an earlier test.
        GlQueue.take();
        // setup() carries the activity through create, start and resume.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Settings2.appActivity = act;
        Facebook.setFacebookListener(new FacebookListener() {
            public void loginSuccess() { heard.add("login"); }
            public void profileChange() { heard.add("profile"); }
            public void userIconChange() { heard.add("icon"); }
            public void shareSuccess() { heard.add("share"); }
            public void userFriendNumCallback(int total, int count) { heard.add("friends " + total + " " + count); }
        });
    }

    @After
    public void tearDown() {
        // onDestroy stops listener callbacks, as logModeAndLifecycle checks, so one test's
        // listener hears nothing from the next test.
        Facebook.onDestroy();
    }

    private SharedPreferences prefs() {
        return act.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (AppEventsLoggerImpl.Event e : AppEventsLoggerImpl.logged) {
            names.add(e.name);
        }
        return names;
    }

    /** Runs the screen act started (signing in user id, if any) and hands its result back. */
    private void finishScreen(String id) {
        IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        Intent intent = started.intent;
        if (id != null) {
            intent.putExtra(FacebookActivity.USER_ID, id).putExtra(FacebookActivity.USER_NAME, "Ann");
        }
        FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, intent).create().get();
        // Backing out finishes FacebookActivity with its result, which is fed to Facebook with the
        // original request code.
        fb.onBackPressed();
        Facebook.onActivityResult(started.requestCode, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
        // Idling the main looper runs the work Facebook posted while it handled the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String id) {
        Facebook.logIn();
        finishScreen(id);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time; the
     * failure message lists everything heard.
     */
    private void await(String what) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.contains(what); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(heard.toString(), heard.contains(what));
    }

    /**
     * Splitting the stored "Ann&&Bo" on '&' gives Ann, an empty name and Bo, so the five slots
     * read Ann, ???, Bo, ???, ???. The onResume before init logs nothing but is replayed by init
     * as the activate event, and a further initData returns false.
     */
    @Test
    public void initRestoresFriendNamesOnceAndReplaysResume() {
        prefs().edit().putString("UserFrindNameList", "Ann&&Bo").commit();
        Facebook.onResume();
        assertTrue(events().isEmpty());
        Facebook.init(act);
        assertArrayEquals(new String[] {"Ann", "???", "Bo", "???", "???"}, Facebook.getUserFrindList());
        assertEquals(Arrays.asList("fb_mobile_activate_app"), events());
        assertFalse(Facebook.initData());
    }

    /**
     * A login gives a 28-character uid and queues exactly one runnable carrying it, and the
     * listener hears profile before login. A second login that backs out without a user id queues
     * finalCode -1.
     */
    @Test
    public void logInStoresUidTellsNativeAndListener() {
        Facebook.init(act);
        login("7");
        String uid = Facebook.getUid();
        assertEquals(28, uid.length());
        List<Runnable> queued = GlQueue.take();
        assertEquals(1, queued.size());
        assertEquals(uid, GlQueue.value(queued.get(0), "finalS"));
        assertEquals(Arrays.asList("profile", "login"), heard);
        login(null);
        assertEquals(-1, GlQueue.value(GlQueue.take().get(0), "finalCode"));
    }

    /**
     * Blanking the stored uid makes isLogin sign in again and restore the same uid, which is
     * queued for native code once more.
     */
    @Test
    public void isLoginSignsInAgainWithoutUidAndLogOutClearsAll() {
        assertFalse(Facebook.isLogin());
        Facebook.init(act);
        assertFalse(Facebook.isLogin());
        login("7");
        String uid = Facebook.getUid();
        GlQueue.take();
        Settings2.putString(act, Facebook.STORAGE_UID_KEY, "");
        assertTrue(Facebook.isLogin());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uid, Facebook.getUid());
        assertEquals(uid, GlQueue.value(GlQueue.take().get(0), "finalS"));
        d.d.c.q.i.instance = null;
        // A fresh FirebaseDatabaseMgr holds only the listener registered here, so an empty map
        // afterwards shows that logOut removed it.
        FirebaseDatabaseMgr.m_Instance = null;
        FirebaseDatabaseMgr.getInstance().init();
        FirebaseDatabaseMgr.registerValueChange("users/" + uid);
        // After logOut the auth user is null, the uid is "" and isLogin is false.
        Facebook.logOut();
        assertTrue(FirebaseDatabaseMgr.eventListenerMap.isEmpty());
        assertNull(AccessToken.r());
        assertNull(Profile.r());
        assertNull(FirebaseAuth.getInstance().f);
        assertEquals("", Facebook.getUid());
        assertFalse(Facebook.isLogin());
    }

    /**
     * A future-dated token makes isLogin true, but its sign-in ends with finalCode -3. A token
     * that expired at time 0 makes isLogin false.
     */
    @Test
    public void signInFailuresAndExpiredToken() {
        Facebook.init(act);
        AccessToken.K(new AccessToken("not-issued", "7", new Date(System.currentTimeMillis() + 60000)));
        assertTrue(Facebook.isLogin());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-3, GlQueue.value(GlQueue.take().get(0), "finalCode"));
        AccessToken.K(new AccessToken("old", "7", new Date(0)));
        assertFalse(Facebook.isLogin());
        // With FacebookActivity gone from the package manager, logIn throws d.c.k, and the login
        // start and complete events are still logged, the second with result ERROR.
        shadowOf(act.getPackageManager()).removeActivity(new ComponentName(act, FacebookActivity.class));
        assertThrows(d.c.k.class, Facebook::logIn);
        assertEquals(Arrays.asList("fb_mobile_login_start", "fb_mobile_login_complete"), events());
        assertEquals("ERROR", AppEventsLoggerImpl.logged.get(1).params.getString("2_result"));
    }

    /**
     * getUserName is null before login. An 8x8 PNG is served as user 7's picture; with a 40x40
     * icon size, login gives name Ann and id 7, and the icon is written as IgnoreConfusion7.jpg, a
     * non-empty file under getUserIconPath.
     */
    @Test
    public void profileGivesNameIdAndIcon() throws Exception {
        Facebook.init(act);
        assertNull(Facebook.getUserName());
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        GraphServer.setPicture("7", png.toByteArray());
        Facebook.setUserIconSize(40, 40);
        login("7");
        assertEquals("Ann", Facebook.getUserName());
        assertEquals("7", Facebook.getUserId());
        await("icon");
        assertEquals("IgnoreConfusion7.jpg", Facebook.getUserIconName());
        assertTrue(new File(Facebook.getUserIconPath(), "IgnoreConfusion7.jpg").length() > 0);
        // A negative width makes updateUserImage throw IllegalArgumentException.
        Facebook.setUserIconSize(-1, 0);
        assertThrows(IllegalArgumentException.class, Facebook::updateUserImage);
    }

    /**
     * Seven friends are listed, six of them known users. The callback gets a total of 7 and 6
     * listed, yet only the first five names are kept, joined by '&'.
     */
    @Test
    public void friendsRequestKeepsFiveNames() throws Exception {
        Facebook.init(act);
        login("7");
        for (int i = 1; i <= 6; i++) {
            GraphServer.addUser("f" + i, "F" + i);
        }
        GraphServer.setFriends("7", "f1", "f2", "f3", "f4", "f5", "f6", "nonUser");
        Facebook.sendRequestUserFriends();
        await("friends 7 6");
        assertEquals("F1&F2&F3&F4&F5", Facebook.getUserFriendNameListStr());
        assertArrayEquals(new String[] {"F1", "F2", "F3", "F4", "F5"}, Facebook.getUserFrindList());
    }

    /**
     * A one-name answer overwrites only the first of the five preset slots, and all five are saved
     * in order: G1&B&C&D&E.
     */
    @Test
    public void friendsAnswerWithFewerNamesKeepsLaterSlots() throws Exception {
        Facebook.init(act);
        login("8");
        GraphServer.addUser("g1", "G1");
        GraphServer.setFriends("8", "g1");
        Facebook.mUserFrindNameList = new String[] {"A", "B", "C", "D", "E"};
        Facebook.sendRequestUserFriends();
        await("friends 1 1");
        assertEquals("G1&B&C&D&E", Settings2.getString("UserFrindNameList"));
    }

    /**
     * Backing out of the share screen reaches shareSuccess. The last post is the store details
     * page built from the package name.
     */
    @Test
    public void shareReachesShareSuccess() {
        Facebook.init(act);
        Facebook.share();
        finishScreen(null);
        assertEquals(Arrays.asList("share"), heard);
        assertEquals("https://play.google.com/store/apps/details?id=" + act.getPackageName(),
                GraphServer.posts.get(GraphServer.posts.size() - 1));
    }

    @Test
    public void inviteReachesTheGraphWithBothUrls() {
        Facebook.init(act);
        Facebook.inviteFriends("https://game.example/app", "https://game.example/preview.png");
        // Creating the started FacebookActivity delivers the invite, and the app link and the
        // preview image reach the graph in that order.
        Robolectric.buildActivity(FacebookActivity.class, shadowOf(act).getNextStartedActivity()).create();
        assertEquals(Arrays.asList("https://game.example/app", "https://game.example/preview.png"),
                GraphServer.invites.get(GraphServer.invites.size() - 1));
    }

    /**
     * The product name becomes the event name and the price its value.
     */
    @Test
    public void payEventLogsThePriceAsItsValue() {
        Facebook.init(act);
        Facebook.payEvent("gem_pack", 4.99);
        assertEquals("gem_pack", AppEventsLoggerImpl.logged.get(0).name);
        assertEquals(4.99, AppEventsLoggerImpl.logged.get(0).value, 0);
    }

    /**
     * Calls made before init log nothing and are not replayed. After init each fixed helper maps
     * to its standard event name, and the day-1 login event carries the value 0.1.
     */
    @Test
    public void appEventsLogTheirFixedEventsOnlyAfterInit() {
        Facebook.sendEventUserDay0Mins60();
        Facebook.onEvent("early");
        Facebook.init(act);
        Facebook.sendEventUserDay0Mins60();
        Facebook.sendEventUserDay1Login();
        Facebook.sendEventUserAdWorthEventAllIn1(2, 0f);
        Facebook.onEvent("e");
        assertEquals(Arrays.asList("fb_mobile_complete_registration", "fb_mobile_add_to_wishlist",
                "fb_mobile_level_achieved", "e"), events());
        assertEquals(0.1, AppEventsLoggerImpl.logged.get(1).value, 0);
    }

    /**
     * Eight events in all: USD 0.5 first, then KRW, whose 0.1f shows as 0.10000000149011612 once
     * the float is widened to double, then five CustomizeProduct events. Last comes a customer
     * event whose param is the text "null".
     */
    @Test
    public void appEventRules() {
        Facebook.init(act);
        Facebook.sendEventUserAdWorthEventAllIn1(8, 0.5f);
        Facebook.sendEventUserAdWorthChanged(0.1f);
        Facebook.sendEventUserAdWorthEventAllIn1(16, 1f);
        Facebook.sendEventUserAdWorthTest11111();
        Facebook.logCustomerEvent("", "v");
        Facebook.logCustomerEvent("k", "");
        List<AppEventsLoggerImpl.Event> logged = AppEventsLoggerImpl.logged;
        assertEquals(8, logged.size());
        assertEquals("USD", logged.get(0).currency.getCurrencyCode());
        assertEquals(0.5, logged.get(0).value, 0);
        assertEquals("KRW", logged.get(1).currency.getCurrencyCode());
        assertEquals(0.10000000149011612, logged.get(1).value, 0);
        assertEquals(Collections.nCopies(5, "CustomizeProduct"), events().subList(2, 7));
        assertEquals("null", logged.get(7).params.getString("fb_customer_event_param"));
    }

    /**
     * With no deferred link, nothing is saved. Once b_2.deferred holds a URI for the package, it
     * is stored as um_ReferrerChannel, from which TrackInfo.pidOfTrack would read fb1.
     */
    @Test
    public void deferredLinkBecomesReferrerChannel() {
        Facebook.init(act);
        Facebook.fetchFacebookLinkData();
        assertFalse(prefs().contains("um_ReferrerChannel"));
        b_2.deferred.put(act.getPackageName(), Uri.parse("https://game.example/?pid=fb1"));
        Facebook.fetchFacebookLinkData();
        assertEquals("https://game.example/?pid=fb1", prefs().getString("um_ReferrerChannel", null));
    }

    /**
     * Enabling log mode on an empty n.a adds only y.APP_EVENTS. Enabling it again when n.a holds
     * GRAPH_API_DEBUG_INFO also adds GRAPH_API_DEBUG_WARNING, and disabling clears Settings2.debug
     * and n.i.
     */
    @Test
    public void logModeAndLifecycle() {
        n.a.clear();
        Facebook.setLogMode(true);
        assertEquals(Collections.singleton(y.APP_EVENTS), n.a);
        n.a.add(y.GRAPH_API_DEBUG_INFO);
        Facebook.setLogMode(true);
        assertTrue(n.a.contains(y.GRAPH_API_DEBUG_WARNING));
        Facebook.setLogMode(false);
        assertFalse(Settings2.debug || n.i);
        Facebook.init(act);
        // onResume and onPause log activate and deactivate in that order. After onDestroy a
        // profile change no longer reaches the listener.
        Facebook.onResume();
        Facebook.onPause();
        assertEquals(Arrays.asList("fb_mobile_activate_app", "fb_mobile_deactivate_app"), events());
        Facebook.onDestroy();
        Profile.u(new Profile("9", "Bo"));
        assertTrue(heard.isEmpty());
    }
}

/*
 * Robolectric tests of the analytics agent's event store and upload cycle against an HTTPS
 * log-storage server. setUp starts the server, points uploads at it and grants the declared
 * permissions. tearDown stops the agent's executors and closes the shared EventDatabase, so the
 * next test reopens it. Most tests call started, then run UploadTask, FlushTask or PlayTimeTick
 * directly and inspect the table, the manager's fields and the bodies the server received.
 */
package sdk.analytics.agent.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.util.Base64;

import app.device.CryptoUtils;
import example.analytics.logstorage.LogStorageServer;

import java.io.File;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.AnalyticsCore;
import sdk.analytics.agent.event.SessionStartEvent;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    static final String NET = "android.permission.INTERNET", STATE = "android.permission.ACCESS_NETWORK_STATE";
    final AnalyticsCore agent = Analytics.instance;
    Application app;
    LogStorageServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startLogStorage(app);
    }

    /**
     * Starts the log-storage stand-in, trusts its certificate, points UploadTask at it and grants
     * what the manifest declares, as Android does at install.
     */
    public static LogStorageServer startLogStorage(Application app) throws Exception {
        LogStorageServer server = new LogStorageServer();
        // Every HttpsURLConnection opened afterwards uses the server's SSL context, so the
        // handshake with its certificate succeeds.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext.getSocketFactory());
        System.setProperty("analytics.log.url", server.url());
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return server;
    }

    /** How many 128-byte RSA blocks a body that UploadTask posted holds. */
    public static int blocks(String body) throws Exception {
        // Bodies are URL-encoded Base64; for example, 256 decoded bytes count as 2 blocks.
        return Base64.decode(URLDecoder.decode(body, "UTF-8"), Base64.DEFAULT).length / 128;
    }

    @After
    public void tearDown() {
        stopAgent();
        server.stop();
    }

    /** Stops the agent's manager and closes its database, for the next test to start anew. */
    public static void stopAgent() {
        AnalyticsCore agent = Analytics.instance;
        if (agent.manager != null) {
            // shutdownNow on both executors stops pending and repeating tasks, so none of them run
            // into the next test.
            agent.manager.scheduler.shutdownNow();
            agent.manager.worker.shutdownNow();
            agent.manager = null;
        }
        // Closing under the class lock and nulling the field makes the next start open a new
        // database.
        synchronized (EventDatabase.class) {
            if (EventDatabase.database != null) EventDatabase.database.close();
            EventDatabase.database = null;
        }
    }

    /** Started agent without its timed tasks; flush stores the InitPayload and queues no upload. */
    EventManager started() {
        agent.start(app);
        EventManager m = agent.manager;
        // The original scheduler's repeating tasks are dropped; the replacement has nothing
        // queued.
        m.scheduler.shutdownNow();
        m.scheduler = Executors.newSingleThreadScheduledExecutor();
        // With pendingFlush already set, the flush below stores the init event without scheduling
        // an upload of its own.
        m.pendingFlush = new FutureTask<>(() -> null);
        EventManager.flush(m);
        return m;
    }

    static void fill(int rows) {
        // A recursive CTE inserts the given number of identical userEvent rows in one statement.
        // After the init row, fill(149) gives ids 1 to 150.
        EventDatabase.database.execSQL("INSERT INTO event_table(what, value) WITH RECURSIVE c(x) AS (SELECT 1"
                + " UNION ALL SELECT x + 1 FROM c WHERE x < ?) SELECT 'userEvent', '{}' FROM c", new Object[] {rows});
    }

    static long query(String sql) {
        return DatabaseUtils.longForQuery(EventDatabase.database, sql, null);
    }

    @Test
    public void reportedEventsAndTheInitEventAreUploadedOnePostEachThenDeleted() throws Exception {
        agent.start(app);
        agent.report(new SessionStartEvent(app));
        // Waits up to about ten seconds for two posts, the init event and the session start, and
        // for an empty table.
        for (int i = 0; i < 100 && (server.bodies.size() < 2 || EventDatabase.countEvents() > 0); i++) {
            Thread.sleep(100);
        }
        assertTrue(new File(app.getFilesDir(), "cocos_analytics.db").exists());
        assertEquals(0, EventDatabase.countEvents());
        assertEquals(2, server.bodies.size());
        for (String body : server.bodies) {
            assertTrue(blocks(body) > 0);
        }
    }

    @Test
    public void anUploadErrorSetsOffNoUploadItselfOneErrorPerPeriodicFlush() throws Exception {
        EventManager m = started();
        // A ScheduledThreadPoolExecutor exposes its queue, so the tasks an upload sets off can be
        // run by hand instead of on their timer.
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
        m.scheduler = scheduler;
        // Without INTERNET, every upload fails and reports an error event.
        shadowOf(app).denyPermissions(NET);
        // Clearing pendingFlush lets FlushTask schedule an upload and record it there; it is
        // awaited right after.
        m.pendingFlush = null;
        for (int i = 0; i < 3; i++) {
            new FlushTask(m).run();
            m.pendingFlush.get();
            // Each task the failed upload queued is pulled off, run at once and awaited, so any
            // upload it set off would happen here and raise the error count.
            for (Runnable setOff : scheduler.getQueue().toArray(new Runnable[0])) {
                scheduler.remove(setOff);
                setOff.run();
                m.pendingFlush.get();
            }
        }
        // A fresh placeholder makes the final flush store the pending events, errors included,
        // without another upload.
        m.pendingFlush = new FutureTask<>(() -> null);
        EventManager.flush(m);
        // Three flushes give exactly three error events, so an error sets off no upload itself.
        assertEquals(3, query("select count(*) from event_table where value like '%\"eventID\":\"error\"%'"));
    }

    /** Encryption that fails, so UploadTask posts an empty body. */
    @Implements(CryptoUtils.class)
    public static class ShadowBrokenCipher {
        @Implementation
        protected static String rsaEncrypt(String text, PublicKey key) throws Exception {
            throw new GeneralSecurityException("no cipher");
        }
    }

    /**
     * The shadow applies only because app.device is listed for instrumentation.
     */
    @Test
    @Config(shadows = ShadowBrokenCipher.class, instrumentedPackages = "app.device")
    public void anEventWhoseBodyIsRefusedStaysStored() {
        EventManager m = started();
        // Encryption fails and nothing reaches the server, so the init event stays stored.
        new UploadTask(m).run();
        assertEquals(0, server.bodies.size());
        assertEquals(1, EventDatabase.countEvents());
    }

    @Test
    public void withoutAPermissionNothingIsSentTheErrorIsReportedAndTheLowest100IdsKept() {
        EventManager m = started();
        // The 149 rows plus the init event make 150, with ids 1 to 150.
        fill(149);
        for (String missing : new String[] {NET, STATE}) {
            // Granting both, then denying one, checks each permission on its own.
            shadowOf(app).grantPermissions(NET, STATE);
            shadowOf(app).denyPermissions(missing);
            synchronized (EventManager.flushLock) {
                new UploadTask(m).run();
                // The missing permission is reported as a pending event, not yet written to the
                // table.
                assertTrue(m.pendingEvents.toString().contains(missing + " permission should be added"));
                // Trimming keeps the lowest ids: of 150 rows, ids 1 to 100 remain, and the second
                // pass leaves them as they are.
                assertEquals(100, EventDatabase.countEvents());
                assertEquals(100, query("select max(_id) from event_table"));
            }
        }
        assertEquals(0, server.bodies.size());
    }

    @Test
    public void aNon200AnswerKeepsTheEventForALaterRun() {
        EventManager m = started();
        // A 500 answer still counts as a received post but keeps the row; the retry with 200
        // deletes it and counts one upload.
        server.status = 500;
        new UploadTask(m).run();
        assertEquals(1, server.bodies.size());
        assertEquals(1, EventDatabase.countEvents());
        server.status = 200;
        new UploadTask(m).run();
        assertEquals(0, EventDatabase.countEvents());
        assertEquals(1, m.uploadedCount);
    }

    @Test
    public void onlyTicksWhileReadyAndEnabledCountPlayTimeInTheOneRow() throws Exception {
        EventManager m = started();
        PlayTimeTick tick = new PlayTimeTick(m);
        // The two ticks while ready and enabled count; the ticks while not ready or disabled add
        // nothing.
        tick.run();
        tick.run();
        m.ready = false;
        tick.run();
        m.ready = true;
        m.enabled = false;
        tick.run();
        // Submitting an empty task to the single-thread scheduler and waiting on it lets any work
        // the ticks queued there finish first.
        m.scheduler.submit(() -> { }).get();
        assertEquals(2, m.playTime);
        // info_table holds a single playTime row that is updated in place.
        assertEquals("playTime=2", DatabaseUtils.stringForQuery(EventDatabase.database,
                "select group_concat(what || '=' || value) from info_table", null));
    }

    @Test
    public void insertKeepsNear1000RowsAndDecodeJsonRejectsNullAndNonJson() {
        started();
        // The 1004 rows plus init make 1005, and one more insert makes 1006. The table is trimmed
        // to 1000 by dropping the lowest ids, so ids 7 to 1006 remain.
        fill(1004);
        // The newline inside the JSON shows that decodeJson parses multi-line text.
        EventDatabase.insert("userEvent", "{\"a\":\n1}".getBytes());
        assertEquals(1000, EventDatabase.countEvents());
        assertEquals(7, query("select min(_id) from event_table"));
        assertEquals(1, EventDatabase.decodeJson("{\"a\":\n1}".getBytes()).optInt("a"));
        assertNull(EventDatabase.decodeJson(null));
        assertNull(EventDatabase.decodeJson("not json".getBytes()));
    }
}

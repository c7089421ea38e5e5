package d.b.a.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.util.Base64;

import d.b.a.payload.ErrorPayload;
import example.analytics.logstorage.LogStorageServer;

import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.AnalyticsCore;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    static final String NET = "android.permission.INTERNET", STATE = "android.permission.ACCESS_NETWORK_STATE";
    final AnalyticsCore agent = Analytics.instance;
    Application app;
    LogStorageServer server;

    @Before
    public void setUp() throws Exception {
        server = new LogStorageServer();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext.getSocketFactory());
        System.setProperty("analytics.log.url", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(NET, STATE);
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
            agent.manager.scheduler.shutdownNow();
            agent.manager.worker.shutdownNow();
            agent.manager = null;
        }
        synchronized (EventDatabase.class) {
            if (EventDatabase.database != null) EventDatabase.database.close();
            EventDatabase.database = null;
        }
    }

    /** Started agent without its timed tasks; flush stores the InitPayload and queues no upload. */
    EventManager started() {
        agent.start(app);
        EventManager m = agent.manager;
        m.scheduler.shutdownNow();
        m.scheduler = Executors.newSingleThreadScheduledExecutor();
        m.pendingFlush = new FutureTask<>(() -> null);
        EventManager.flush(m);
        return m;
    }

    static void fill(int rows) {
        EventDatabase.database.execSQL("INSERT INTO event_table(what, value) WITH RECURSIVE c(x) AS (SELECT 1"
                + " UNION ALL SELECT x + 1 FROM c WHERE x < ?) SELECT 'userEvent', '{}' FROM c", new Object[] {rows});
    }

    static long query(String sql) {
        return DatabaseUtils.longForQuery(EventDatabase.database, sql, null);
    }

    @Test
    public void reportedEventsAndTheInitEventAreUploadedOnePostEachThenDeleted() throws Exception {
        agent.start(app);
        agent.report(new ErrorPayload(app, "boom"));
        for (int i = 0; i < 100 && (server.bodies.size() < 2 || EventDatabase.countEvents() > 0); i++) {
            Thread.sleep(100);
        }
        assertTrue(new File(app.getFilesDir(), "cocos_analytics.db").exists());
        assertEquals(0, EventDatabase.countEvents());
        assertEquals(2, server.bodies.size());
        for (String body : server.bodies) {
            int length = Base64.decode(URLDecoder.decode(body, "UTF-8"), Base64.DEFAULT).length;
            assertTrue(length > 0 && length % 128 == 0);
        }
    }

    @Test
    public void withoutAPermissionNothingIsSentTheErrorIsReportedAndTheLowest100IdsKept() {
        EventManager m = started();
        fill(149);
        for (String missing : new String[] {NET, STATE}) {
            shadowOf(app).grantPermissions(NET, STATE);
            shadowOf(app).denyPermissions(missing);
            synchronized (EventManager.flushLock) {
                new UploadTask(m).run();
                assertTrue(m.pendingEvents.toString().contains(missing + " permission should be added"));
                assertEquals(100, EventDatabase.countEvents());
                assertEquals(100, query("select max(_id) from event_table"));
            }
        }
        assertEquals(0, server.bodies.size());
    }

    @Test
    public void aNon200AnswerKeepsTheEventForALaterRun() {
        EventManager m = started();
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
        tick.run();
        tick.run();
        m.ready = false;
        tick.run();
        m.ready = true;
        m.enabled = false;
        tick.run();
        m.scheduler.submit(() -> { }).get();
        assertEquals(2, m.playTime);
        assertEquals("playTime=2", DatabaseUtils.stringForQuery(EventDatabase.database,
                "select group_concat(what || '=' || value) from info_table", null));
    }

    @Test
    public void insertKeepsNear1000RowsAndDecodeJsonRejectsNullAndNonJson() {
        started();
        fill(1004);
        EventDatabase.insert("userEvent", "{\"a\":\n1}".getBytes());
        assertEquals(1000, EventDatabase.countEvents());
        assertEquals(7, query("select min(_id) from event_table"));
        assertEquals(1, EventDatabase.decodeJson("{\"a\":\n1}".getBytes()).optInt("a"));
        assertNull(EventDatabase.decodeJson(null));
        assertNull(EventDatabase.decodeJson("not json".getBytes()));
    }
}

/*
 * Robolectric tests call the static FirebaseDatabaseMgr API, then check what the database repo
 * holds and what was queued for native code on the GL view. setUp resets both singletons, runs
 * init, keeps the root reference's repo for direct inspection and drains the queue, so each test
 * sees only its own events. queued reads one captured variable from each pending event, so
 * assertions compare values in queue order.
 */
package com.belvalix.google;

import static com.belvalix.google.FirebaseDatabaseMgr.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonSyntaxException;

import d.d.c.q.b_2;
import d.d.c.q.c_2;
import d.d.c.q.d_2;
import d.d.c.q.i;
import d.d.c.q.u;
import d.d.c.q.y.Repo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.GlQueue;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDatabaseMgrTest {
    Repo repo;

    @Before
    public void setUp() {
        // Both static instances are cleared so that init runs as on a first start; a second init
        // on the same instance throws, as the first test shows.
        i.instance = null;
        m_Instance = null;
        getInstance().init();
        // The root reference's repo is kept so tests can read stored values and count live
        // listener registrations without going through the manager.
        repo = getDataReference("").a;
        // Drains whatever init queued, so every test starts from an empty queue.
        GlQueue.take();
    }

    static List<Object> queued(String name) {
        List<Object> values = new ArrayList<>();
        // take empties the queue, so each call returns only the events queued since the previous
        // call.
        for (Runnable event : GlQueue.take()) values.add(GlQueue.value(event, name));
        return values;
    }

    @Test
    public void initTurnsOnPersistenceOnlyBeforeUse() {
        assertTrue(i.a().b.h);
        try {
            // A repeated init on the same setup must throw the exception caught below.
            getInstance().init();
            fail();
        } catch (d_2 expected) {
        }
    }

    @Test
    public void registerValueChangeReportsJson() {
        updateString("p/s", "hi");
        updateBoolean("p/b", true);
        registerValueChange("p");
        registerValueChange("e");
        registerValueChange("p/s");
        registerValueChange("p");
        // Keys come out sorted (b before s). A path with no data reports an empty string.
        // Registering an already watched path also queues an empty string and adds no listener,
        // which leaves three registrations after four calls.
        assertEquals(List.of("{\"b\":true,\"s\":\"hi\"}", "", "\"hi\"", ""), queued("valueStr"));
        assertEquals(3, repo.registrations.size());
        updateLong("p/s", 5);
        // The write fires both listeners on the changed branch, the parent first: p now shows s as
        // a number, and p/s reports 5. The listener on e stays silent.
        assertEquals(List.of("{\"b\":true,\"s\":5}", "5"), queued("valueStr"));
        repo.deniedReads.add("no");
        registerValueChange("no/x");
        // When the read is denied, the manager still queues one empty string for the path.
        assertEquals(List.of(""), queued("valueStr"));
    }

    @Test
    public void updatesWriteAndReportSuccess() {
        updateBoolean("u/b", true);
        updateString("u/s", "x");
        updateDouble("u/d", 1.5);
        updateLong("u/l", 7);
        updateJsonMap("u/m", "{\"n\":3,\"o\":{\"k\":\"v\"}}");
        updateJsonList("u/a", "[1,\"t\",[2.5]]");
        // Idling the main looper runs the write callbacks, which queue each reference's path in
        // call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("u/b", "u/s", "u/d", "u/l", "u/m", "u/a"), queued("refName"));
        // Numbers inside a JSON map come back as doubles (3.0), while list integers stay integers
        // and updateLong stores a Long.
        assertEquals(Map.of("b", true, "s", "x", "d", 1.5, "l", 7L, "m", Map.of("n", 3.0, "o", Map.of("k", "v")),
                "a", List.of(1, "t", List.of(2.5))), repo.value("u"));
        try {
            // Trailing text after the object is rejected with JsonSyntaxException, while a
            // truncated list fails with JSONException, so the two methods fail with different
            // exception types.
            updateJsonMap("u/m", "{\"n\":1} x");
            fail();
        } catch (JsonSyntaxException expected) {
        }
        try {
            updateJsonList("u/a", "[1,");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof JSONException);
        }
        // A failed update leaves the earlier value in place.
        assertEquals(3.0, repo.value("u/m/n"));
        // A blank map string removes the value at that path.
        updateJsonMap("u/m", " ");
        assertNull(repo.value("u/m"));
    }

    @Test
    public void connectionStateIsQueuedOnce() {
        // With .info reads denied, the connection query reports false.
        repo.deniedReads.add(".info");
        getConnectionState();
        assertEquals(List.of(false), queued("isConnected"));
        // Clearing eventListenerMap lets getConnectionState register again; the repeated call
        // afterwards queues only one true and leaves one registration.
        eventListenerMap.clear();
        repo.deniedReads.clear();
        getConnectionState();
        getConnectionState();
        assertEquals(List.of(true), queued("isConnected"));
        assertEquals(1, repo.registrations.size());
    }

    @Test
    public void cleanUpDetachesEveryListener() {
        registerValueChange("c");
        getConnectionState();
        getInstance().cleanUp();
        assertTrue(repo.registrations.isEmpty());
        GlQueue.take();
        // After cleanUp, a write to a formerly watched path queues nothing.
        updateLong("c", 1);
        assertTrue(GlQueue.take().isEmpty());
        // Registering again works, and it reports the current value right away.
        registerValueChange("c");
        assertEquals(List.of("1"), queued("valueStr"));
    }

    @Test
    public void conversions() throws Exception {
        // Writes a nested map straight through the reference, so the snapshot conversion sees
        // booleans, longs, strings, doubles, maps and lists.
        getDataReference("s").c(Map.of("b", true, "l", 2L, "t", "x", "d", 0.5,
                "m", Map.of("k", Map.of("z", 1L)), "a", List.of(1L, 2L)));
        // The one-element array lets the anonymous listener hand out its snapshot; the assertion
        // right after the call relies on onDataChange having already run.
        b_2[] shot = new b_2[1];
        getDataReference("s").a(new u() {
            public void onDataChange(b_2 snapshot) {
                shot[0] = snapshot;
            }

            public void onCancelled(c_2 error) {
            }
        });
        // Keys are sorted, and longs print without a fraction.
        assertEquals("{\"a\":[1,2],\"b\":true,\"d\":0.5,\"l\":2,\"m\":{\"k\":{\"z\":1}},\"t\":\"x\"}",
                getJsonFromSnapshot(shot[0]).toString());
        Map<String, Object> map = new HashMap<>();
        // getJsonFromMap drops entries whose value is null.
        map.put("n", null);
        map.put("o", Map.of("k", 1));
        assertEquals("{\"o\":{\"k\":1}}", getJsonFromMap(map).toString());
        // toMap turns JSON null into JSONObject.NULL and converts nested objects and arrays into
        // maps and lists.
        assertEquals(Map.of("n", JSONObject.NULL, "a", List.of(1, Map.of("k", List.of()))),
                toMap(new JSONObject("{\"n\":null,\"a\":[1,{\"k\":[]}]}")));
    }
}
